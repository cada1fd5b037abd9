/*
 * Footer row for adapters showing text with an add icon on its left. The text comes from the first
 * attribute of the Common styleable in XML, or later from setValue, which also stores it.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 适配器footer添加图标
 */
public class ItemFooterAdd extends LinearLayout {

    @ViewInject(id = R.id.content)
    private TextView content;

    private String value;

    public ItemFooterAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.item_footer_add, this);
        ViewUtils.inject(this);
        setOrientation(LinearLayout.VERTICAL);
        // Text row height is 100 design units, scaled to the screen.
        content.getLayoutParams().height= ViewTransformUtil.layoutHeigt(context,100);
        // The add icon is placed left of the text, scaled by ViewTransformUtil.
        content.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(context,R.drawable.me_info_icon_add),null,null,null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Common);
        int count = typedArray.length();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            // Index 0 is the first attribute declared in the Common styleable; other attributes
            // are ignored.
            if (index == 0) {
                content.setText(typedArray.getString(index));
            }
        }
        // A TypedArray must be recycled once read.
        typedArray.recycle();

    }

    /**
     * Returns only what setValue stored. Text set from XML is not reflected here.
     */
    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
        this.content.setText(value);
    }
}
