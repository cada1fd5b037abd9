/*
 * Builds a tabbed screen on TitleTabFragment with two pages, PhotoFragment then VideoFragment. It
 * uses the same accent and grey text colors as the order list, and a top-right click opens
 * MyStudentActivity.
 */
package com.box.yyej.teacher.activity.fragment.upload;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;

import com.box.base.activity.TitleTabFragment;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.MyStudentActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAndVideoFragment extends TitleTabFragment {
    /**
     * Both tab entries are kept here after loadFrameData builds them and stay null until then.
     */
    FragmentData photoFragmentData;
    FragmentData videoFragmentData;

    @Override
    public void initTopLayout(View container, ViewStub vsTop) {
        vsTop.setLayoutResource(R.layout.panel_top_photo_video);
        vsTop.inflate();
    }

    @Override
    public void initView() {
        bottomSlider.setBackgroundColor(Color.parseColor("#3cbed7"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void notifyFragmentResume() {
        super.notifyFragmentResume();
    }

    /**
     * Bound through the xUtils OnClick annotation to the view with id tv_top_right. It starts
     * MyStudentActivity without extras.
     */
    @OnClick(R.id.tv_top_right)
    protected void toMyteacherOnClick(View v) {
        Intent intent = new Intent(getActivity(), MyStudentActivity.class);
        startActivity(intent);
    }

    @Override
    public List<FragmentData> loadFrameData() {
        int colorDark = Color.parseColor("#3cbed7");
        int colorShadow = colorDark;
        int colorNormal = Color.parseColor("#b4b8c1");
        ColorStateList textcolors = ViewTransformUtil.getTextStateColor(colorNormal, colorDark, colorShadow);
        List<FragmentData> list = new ArrayList<>();


        // Each call creates new PhotoFragment and VideoFragment instances and overwrites both
        // stored entries.
        photoFragmentData = new FragmentData(new PhotoFragment(), getResources().getString(R.string.text_tv_photo), textcolors, 0);
        videoFragmentData = new FragmentData(new VideoFragment(), getResources().getString(R.string.text_tv_video), textcolors, 0);
        list.add(photoFragmentData);
        list.add(videoFragmentData);

        return list;
    }
}
