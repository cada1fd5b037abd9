/*
 * Shows one selectable square photo cell made of a center-cropped image, a translucent black
 * overlay that marks selection, and a top-right check box. All three are built in code, and the
 * image and overlay share the same side length. setValue binds a Media and syncs the check box and
 * overlay to its checked flag. setCheck changes the check box, the Media and the overlay together
 * so the three stay in step.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AnimCheckBox;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;

/**
 * 图片查看列表项
 */
public class PhotoLookItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<Media> {

    public Media value;
    private Context context;
    private View emptyView;
    private ImageView imageView;
    private AnimCheckBox animCheckBox;
    /**
     * Side length of the square image and overlay, computed once from
     * ViewTransformUtil.layoutWidth(context, 180) and reused for Picasso's resize.
     */
    int width;

    public PhotoLookItem(Context context) {
        super(context);
        this.context = context;
        width = ViewTransformUtil.layoutWidth(getContext(), 180);
        initUI();
    }

    private void initUI() {
        LayoutParams params = new LayoutParams(width, width);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        addView(imageView);

        // Added after the image so it draws above it; black at 0.3 alpha dims the photo while
        // selected, and it is hidden by default.
        emptyView = new View(context);
        LayoutParams emptyParams = new LayoutParams(width, width);
        emptyView.setLayoutParams(emptyParams);
        emptyView.setBackgroundColor(Color.parseColor("#000000"));
        emptyView.setAlpha(0.3f);
        addView(emptyView);
        emptyView.setVisibility(GONE);

        LayoutParams checkBoxParams = new LayoutParams(ViewTransformUtil
                .layoutWidth(context, 48), ViewTransformUtil.layoutHeigt(context, 48));
        checkBoxParams.topMargin = ViewTransformUtil.layoutHeigt(context, 5);
        checkBoxParams.rightMargin = ViewTransformUtil.layoutWidth(context, 5);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        animCheckBox = (AnimCheckBox) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_anim_checkbox, null);
        animCheckBox.setLayoutParams(checkBoxParams);
        animCheckBox.setChecked(false, false);
        // Not clickable, so the check box only reflects state set through setCheck or setValue.
        animCheckBox.setClickable(false);

        // Added last so it sits on top of the image and overlay.
        addView(animCheckBox);
        animCheckBox.setVisibility(GONE);
    }

    public void showCheckbox(boolean visible) {
        animCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheck(boolean check) {
        animCheckBox.setChecked(check);
        // Requires setValue to have run first, since value is null until then.
        value.setChecked(check);
        emptyView.setVisibility(check ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        // Reads the check box, not the Media's flag; setCheck and setValue keep the two equal.
        return animCheckBox.isChecked();
    }

    @Override
    public void setValue(Media media) {
        value = media;
        animCheckBox.setChecked(media.isChecked(), false);
        emptyView.setVisibility(media.isChecked() ? View.VISIBLE : View.GONE);
        Picasso.with(getContext()).load(media.getUrl())
                .resize(width, width).centerCrop().placeholder(R.drawable.banner_default).into
                (imageView);

    }
}
