/*
 * Row view for the home list. RecyclerViewAdapter binds a SimpleGVItem to it through setValue,
 * which shows the item's icon, title and tip. Each row is measured to one fixed scaled height.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.SimpleGVItem;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 首页item
 */
public class HomeItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<SimpleGVItem> {

    /**
     * Public so callers can read which item this row currently shows; setValue replaces it on each
     * bind.
     */
    public SimpleGVItem simpleGVItem;

    @MarginsInject(left = 34)
    @ViewInject(id = R.id.iv_icon)
    private ImageView iconIv;

    @MarginsInject(top = 40, left = 34)
    @ViewInject(id = R.id.tv_title)
    private TextView titleTv;

    @ViewInject(id = R.id.tv_tip)
    private TextView tipTv;

    public HomeItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, this);
        // Injection fills the three views and applies the left margins of 34 design units and the
        // title's top margin of 40.
        ViewUtils.inject(view);
    }

    @Override
    public void setValue(SimpleGVItem item) {
        this.simpleGVItem=item;
        // The icon resource is loaded as a bitmap scaled by ViewTransformUtil.
        iconIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(getContext(), item.getIconRes()));
        titleTv.setText(item.getTitle());
        tipTv.setText(item.getOtherTip());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced with EXACTLY to 180 design units scaled by layoutHeigt, ignoring the
        // height the parent offers. Width is measured as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( ViewTransformUtil.layoutHeigt(getContext(),180), MeasureSpec.EXACTLY));
    }
}
