/*
 * Draws one lesson in the course history list, with a status icon, a date, a line about the
 * lesson's number and a tvCallBack action. setValue picks the layout from the lesson's status.
 * Status -1 gives a small gray marker with the begin-lesson text. Any other status gives a larger
 * icon from course_status_icon_array plus status-specific text. Clicking tvCallBack passes the
 * bound lesson's id to the public OnDeleteLessonListener, if one is set.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.box.yyej.base.bean.Lesson;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.databinding.ItemCourseHistoryBinding;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 *
 * 课程安排中的历史课程Item
 */
public class CourseHistoryItem extends RelativeLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Lesson> {
    ItemCourseHistoryBinding binding;
    private Lesson lesson;
    private Context mContext;
    public OnDeleteLessonListener listener;

    public interface OnDeleteLessonListener {
        void onDeleteLessonListener(long id);
    }

    public CourseHistoryItem(Context context) {
        this(context, null);
    }

    public CourseHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        binding = DataBindingUtil.inflate(inflater, R.layout.item_course_history, this, true);
        // Only the first click in each 200 ms window is handled; the lesson read here is whatever
        // setValue last stored.
        RxView.clicks(binding.tvCallBack).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (listener != null) {

                    listener.onDeleteLessonListener(lesson.id);
                }

            }
        });
    }

    @Override
    public void setValue(Lesson data) {
        this.lesson = data;
        // A null lesson leaves every view as it was.
        if (lesson != null) {
            if (data.status == -1) {
                // The marker is sized with getPercentWidthSize(24) here and with 60 in the other
                // branch.
                binding.ivCenter.getLayoutParams().height = AutoUtils.getPercentWidthSize(24);
                binding.ivCenter.getLayoutParams().width = AutoUtils.getPercentWidthSize(24);
                binding.ivCenter.setBackgroundResource(R.drawable.shape_gray_circle);
                binding.tvCourseInfoNumber.setText(R.string.text_begin_lesson);
                // Each branch sets the visibility of tvDate, tvCourseInfo and tvCallBack, so a
                // recycled view never keeps the previous lesson's state.
                binding.tvCallBack.setVisibility(GONE);
                binding.tvDate.setVisibility(GONE);
                binding.tvCourseInfo.setVisibility(GONE);
            } else {
                binding.ivCenter.getLayoutParams().height = AutoUtils.getPercentWidthSize(60);
                binding.ivCenter.getLayoutParams().width = AutoUtils.getPercentWidthSize(60);
                binding.tvDate.setText(data.createTime);
                binding.tvDate.setVisibility(VISIBLE);
                // The icon is chosen from course_status_icon_array by using the status as the
                // index.
                binding.ivCenter.setBackgroundResource(StringHelper.getResourcesByXml(mContext, R.array.course_status_icon_array, data.status));
                SpannableStringBuilder courseNumberBuilder = null;
                // Statuses 3 and 5 share the paid number format, 2 uses the plain number format,
                // and 4 shows the decline text. Any other status leaves the builder null, which
                // clears the number text.
                switch (data.status) {
                    case 3:
                    case 5:
                        courseNumberBuilder =
                                StringHelper.formatStyle(Color.parseColor("#FF8C28"),
                                        mContext.getResources().getDimensionPixelSize(R.dimen.title),
                                        mContext.getResources().getString(R.string.message_format_course_number_paid), data.number);
                        break;
                    case 2:
                        courseNumberBuilder =
                                StringHelper.formatStyle(Color.parseColor("#FF8C28"),
                                        mContext.getResources().getDimensionPixelSize(R.dimen.title),
                                        mContext.getString(R.string.message_format_course_number), data.number);
                        break;
                    case 4://拒绝
                        courseNumberBuilder = new SpannableStringBuilder(mContext.getResources().getString(R.string.text_stu_decline));
                        break;
                    default:
                        break;
                }
                binding.tvCourseInfoNumber.setText(courseNumberBuilder);
                // The extra info line and tvCallBack appear only for status 2, so the delete
                // listener can be reached only from such lessons.
                binding.tvCourseInfo.setVisibility(data.status == 2 ? VISIBLE : GONE);
                binding.tvCallBack.setVisibility((data.status == 2) ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public Lesson getValue() {
        return lesson;
    }
}
