/*
 * Shows one banner indicator dot by inflating item_banner_dot. setDotSelected switches the dot's
 * background between the banner_dot_on and banner_dot drawables, using the Resources captured in
 * the constructor.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BannerDotItem extends LinearLayout {
    private boolean dotSelected;

    @MarginsInject(left = 4, right = 4)
    @ViewInject(id = R.id.ll_dot, width = 15, height = 15)
    private LinearLayout ll_dot;
    private Resources res;

    public BannerDotItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_banner_dot, this);
        ViewUtils.inject(this);
        res = context.getResources();
    }

    /**
     * Each call sets the background from scratch, so repeated calls with the same value simply
     * reapply the same drawable.
     */
    public void setDotSelected(boolean dotSelected) {
        this.dotSelected = dotSelected;
        if (this.dotSelected) {
            ll_dot.setBackgroundDrawable(res
                    .getDrawable(R.drawable.banner_dot_on));
        } else {
            ll_dot.setBackgroundDrawable(res.getDrawable(R.drawable.banner_dot));
        }
    }

}
