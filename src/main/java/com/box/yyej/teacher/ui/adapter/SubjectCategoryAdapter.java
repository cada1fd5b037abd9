/*
 * Renders subject categories as plain text rows and highlights one selected row. The selected
 * index lives in selectedPosition. setSelectedView restyles the tapped row and the previously
 * highlighted row at once, then records the index. getView reapplies the same two styles from that
 * index whenever a row is drawn or recycled, so the highlight survives scrolling as long as both
 * methods keep identical colors and bold settings.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class SubjectCategoryAdapter extends ArrayAdapter<SubjectCategory> {
    /**
     * -1 matches no position, so no row is highlighted until setSelectedView is called.
     */
    private int selectedPosition = -1;

    public SubjectCategoryAdapter(Context context, List<SubjectCategory> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    /**
     * Either view may be null, and that half of the restyle is then skipped; only two rows are
     * touched instead of redrawing the list.
     */
    public View setSelectedView(View view, View lastCheckedView, int selectedPostion) {
        TextView selectedText = (TextView) view;
        TextView lastCheckedText = (TextView) lastCheckedView;
        if (lastCheckedText != null) {
            lastCheckedText.setBackgroundColor(Color.WHITE);
            lastCheckedText.setTextColor(Color.parseColor("#666666"));
            lastCheckedText.getPaint().setFakeBoldText(false);
        }
        if (selectedText != null) {
            selectedText.setBackgroundColor(Color.parseColor("#f5f5f5"));
            selectedText.setTextColor(Color.parseColor("#ff9900"));
            selectedText.getPaint().setFakeBoldText(true);
        }
        selectedPosition = selectedPostion;
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectCategory category = getItem(position);
        TextView textView;
        // Size, padding, gravity and text size are set only when a view is created, because
        // recycled views already carry them.
        if (convertView == null) {
            textView = new TextView(getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ViewTransformUtil.layoutHeigt(getContext(), 90)));
            textView.setPadding(ViewTransformUtil.layoutWidth(getContext(), 70), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp16));
        } else {
            textView = (TextView) convertView;
        }

        // Styling is set on every bind because a recycled view may still carry the highlight from
        // another position.
        boolean selected = false;
        if (selectedPosition == position) selected = true;
        textView.setBackgroundColor(selected ? Color.parseColor("#f5f5f5") : Color.WHITE);
        textView.setTextColor(selected ? Color.parseColor("#ff9900") : Color.parseColor("#666666"));
        textView.getPaint().setFakeBoldText(selected);
        textView.setText(category.getName());
        return textView;
    }
}
