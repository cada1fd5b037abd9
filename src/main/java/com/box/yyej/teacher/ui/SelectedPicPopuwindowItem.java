/*
 * A photo-action panel with four buttons. The constructor inflates page_selected_pic into this
 * layout, injects the buttons with their sizes and margins, and routes every click to the one
 * listener the caller passes in, so that listener has to tell the buttons apart by view id. Only
 * the view-picture button can be enabled or disabled separately.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 说明:选择照片
 */
public class SelectedPicPopuwindowItem extends RelativeLayout {
    @MarginsInject(top = 40)
    @ViewInject(id = R.id.takePicBtn, width = 560, height = 86)
    private Button takePicBtn;
    @MarginsInject(top = 10)
    @ViewInject(id = R.id.viewPicBtn, width = 560, height = 86)
    private Button viewPicBtn;
    @MarginsInject(top = 10)
    @ViewInject(id = R.id.pickerBtn, width = 560, height = 86)
    private Button pickerBtn;
    @MarginsInject(top = 40, bottom = 40)
    @ViewInject(id = R.id.cancelBtn, width = 560, height = 86)
    private Button cancelBtn;

    @ViewInject(id = R.id.selectedLL)
    private LinearLayout selectedLL;
    public SelectedPicPopuwindowItem(Context context, View.OnClickListener clickListener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.page_selected_pic, this);
        // Injection must follow inflation, since the annotated ids are looked up in the inflated
        // children.
        ViewUtils.inject(this);
        takePicBtn.setOnClickListener(clickListener);
        pickerBtn.setOnClickListener(clickListener);
        viewPicBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
    }

    /**
     * Touches only the view-picture button; the take, picker and cancel buttons are left as they
     * are.
     */
    public void setViewPicBtnEnbled(boolean isEnbled){
        viewPicBtn.setEnabled(isEnbled);
    }
}
