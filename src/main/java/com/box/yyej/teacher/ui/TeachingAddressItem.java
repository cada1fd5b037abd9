/*
 * Row showing one teaching site's address with a delete icon. The owner supplies the Site through
 * setSite and learns of delete taps through OnDeleteAddressListener, which receives the same Site
 * object back so it can tell which entry to remove.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 教学地址条目
 */
public class TeachingAddressItem extends RelativeLayout {

    @ViewInject(id = R.id.rl_container, height = 134)
    private RelativeLayout containerRl;

    @ViewInject(id = R.id.tv_address)
    private TextView addressTv;

    @ImgViewInject(id = R.id.iv_location, src = R.drawable.icon_address, height = 40, width = 40)
    @MarginsInject(left = 22, right = 22)
    private ImageView locationIv;

    @ImgViewInject(id = R.id.iv_delete, src = R.drawable.btn_clear, width = 100)
    @PaddingInject(right = 30)
    private ImageView deleteTv;

    private OnDeleteAddressListener onDeleteAddressListener;

    private Site site;

    public TeachingAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_teaching_address, this);
        ViewUtils.inject(this);
    }

    @OnClick(R.id.iv_delete)
    protected void onDeleteClick(View view) {
        if (getOnDeleteAddressListener() != null) {
            getOnDeleteAddressListener().onDeleteAddressListener(site);
        }
    }

    public Site getSite() {
        return site;
    }

    /**
     * site must be non-null, since its address is read at once; the object is kept for the delete
     * callback.
     */
    public void setSite(Site site) {
        this.site = site;
        addressTv.setText(site.getAddress());
    }

    public OnDeleteAddressListener getOnDeleteAddressListener() {
        return onDeleteAddressListener;
    }

    public void setOnDeleteAddressListener(OnDeleteAddressListener onDeleteAddressListener) {
        this.onDeleteAddressListener = onDeleteAddressListener;
    }

    public interface OnDeleteAddressListener {
        /**
         * Receives the Site held by the row whose delete icon was tapped.
         */
        public void onDeleteAddressListener(Site site);
    }
}
