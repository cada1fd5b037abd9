/*
 * Hosts a list of lesson reviews backed by lessonReviews, with a blank footer for spacing and a
 * reply callback from each row. onResume clears the list and invalidates the adapter, and initData
 * loads nothing, so each resume shows an empty list; a reply tap only shows a toast.
 */
package com.box.yyej.teacher.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.LessonReview;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.LessonReviewListItem;
import com.box.yyej.teacher.ui.adapter.LessonReviewListAdapter;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;

/**
 * 课程点评
 *
 */
public class LessonReviewActivity extends BaseActivity implements LessonReviewListItem.OnReplyListener {

    private ArrayList<LessonReview> lessonReviews = new ArrayList<LessonReview>();
    private LessonReviewListAdapter lessonReviewListAdapter;
    /**
     * 课程点评列表
     */
    @ViewInject(id = R.id.lv_review_list)
    @PaddingInject(left = 20, right = 20, top = 20)
    private ListView reviewListLv;


    @Override
    protected int getLayoutId() {
        return R.layout.page_lesson_review;
    }

    @Override
    public void initView() {
        //添加脚布局
        View footView = new View(this);
        // Footer height is 60 in the layout scale, converted by ViewTransformUtil.layoutHeigt,
        // leaving space below the last row.
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(this, 60)));
        reviewListLv.addFooterView(footView);

        // The adapter reads lessonReviews directly and gets this activity as its OnReplyListener.
        lessonReviewListAdapter = new LessonReviewListAdapter(this, lessonReviews, this);
        reviewListLv.setAdapter(lessonReviewListAdapter);
    }


    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        lessonReviews.clear();
        lessonReviewListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onReplyListener(LessonReviewListItem infoItem) {
        ToastUtil.alert(LessonReviewActivity.this, "跳转到当前课时");
    }
}
