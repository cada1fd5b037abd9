/*
 * A list row for one past lesson address, built in code on a bottom-border background. A delete
 * TextView is pinned right and centred vertically. A bold single-line address label fills the
 * space to its left. setValue takes a Site from the adapter and shows its address. The Site and
 * the delete view are public fields, readable from outside the row.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;

/**
 * 学生历史上课地址
 */
public class StuVisitAddressItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl {
    /**
     * Last bound value; null after setValue(null).
     */
    public Site site;

    public TextView deleteTv;
    private TextView textView;
    /**
     * Delegates with null attributes so both paths set the background and build the children.
     */
    public StuVisitAddressItem(Context context) {
        this(context, null);
    }

    public StuVisitAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.shape_rect_bottom_dddddd);
        initUI();
    }


    private void initUI(){
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteTv = new TextView(getContext());
        // The id is required because the address label's LEFT_OF rule below refers to it; without
        // it the label could not be placed beside the button.
        deleteTv.setId(R.id.tv_delete);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ViewTransformUtil.layoutWidth(getContext(),30);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        deleteTv.setLayoutParams(layoutParams);
        deleteTv.setText(R.string.text_delete);
        deleteTv.setBackgroundResource(R.drawable.selector_rect_f16637_4);
        deleteTv.setPadding(ViewTransformUtil.layoutWidth(getContext(),20), ViewTransformUtil.layoutHeigt(getContext(),8), ViewTransformUtil.layoutWidth(getContext(),20), ViewTransformUtil.layoutHeigt(getContext(),8));
        deleteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.sp14));
        deleteTv.setTextColor(Color.parseColor("#f16637"));
        addView(deleteTv);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textView = new TextView(getContext());
        textView.setId(R.id.title);
        params2.leftMargin = ViewTransformUtil.layoutWidth(getContext(),22);
        params2.addRule(CENTER_VERTICAL);
        params2.addRule(ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_LEFT together with LEFT_OF stretches the label between the left edge and
        // the delete button, and single line with END ellipsis shortens long addresses instead of
        // letting them run under the button.
        params2.addRule(LEFT_OF,R.id.tv_delete);
        // These top and bottom margins set the vertical spacing around the label inside the row.
        params2.topMargin = ViewTransformUtil.layoutHeigt(getContext(),40);
        params2.bottomMargin = ViewTransformUtil.layoutHeigt(getContext(),40);
        params2.rightMargin = ViewTransformUtil.layoutWidth(getContext(),35);
        textView.setLayoutParams(params2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.sp14));
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textView);
    }
    /**
     * A value that is not a Site throws ClassCastException; a null value leaves the previous
     * address text showing while site becomes null.
     */
    @Override
    public void setValue(Object value) {
        site = (Site) value;
        if(site!=null){
            textView.setText(site.getAddress());
        }
    }
}
