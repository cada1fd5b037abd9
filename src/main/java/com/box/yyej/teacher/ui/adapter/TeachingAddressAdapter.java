/*
 * Lists sites by address, one single-line TextView per row, built in code. Resource id 0 is passed
 * to ArrayAdapter because getView never inflates a layout.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class TeachingAddressAdapter extends ArrayAdapter<Site> {
    public TeachingAddressAdapter(Context context, List<Site> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; its styling is applied only when a new TextView is
        // created, so styling must not differ per row.
        TextView textView = (TextView) convertView;
        if(textView==null){
            textView = new TextView(getContext());
            textView.setPadding(ViewTransformUtil.layoutWidth(getContext(),32),ViewTransformUtil.layoutHeigt(getContext(),30),
                    ViewTransformUtil.layoutWidth(getContext(),32),ViewTransformUtil.layoutHeigt(getContext(),30));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setSingleLine();
            // getDimension already returns pixels, hence the COMPLEX_UNIT_PX unit; passing an SP
            // unit here would scale the size twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(R.dimen.sp16));
        }
        // Text is set on every bind, so a recycled row never keeps another site's address.
        textView.setText(getItem(position).getAddress());
        return textView;
    }
}
