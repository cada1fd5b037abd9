/*
 * Shows media as square cells 168 layout-width units on each side, and counts how far binding has
 * advanced so that scrolling back does not rebind cells that already show their media. Resetting
 * the data through either notify method zeroes that counter.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.ui.MediaLookItem;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class MediaLookAdapter extends ArrayAdapter<Media> {
    /**
     * Next position to bind in order; for example, after positions 0, 1 and 2 are bound it holds
     * 3.
     */
    private int mPosition;

    public MediaLookAdapter(Context context, List<Media> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaLookItem item = (MediaLookItem) convertView;
        if (item == null) {
            item = new MediaLookItem(getContext());
            item.setLayoutParams(new AbsListView.LayoutParams(ViewTransformUtil.layoutWidth(getContext(),168),ViewTransformUtil.layoutWidth(getContext(),168)));
        }
        // Only bind each position once, in order, until the data is reset; a recycled cell that
        // shows another media is bound again.
        if (mPosition == position || item.getTag() != getItem(position)) {
            item.setValue(getItem(position));
            // The tag is compared by reference, so only the very same Media object counts as
            // already shown.
            item.setTag(getItem(position));
            if (mPosition == position) {
                mPosition++;
            }
        }
        return item;
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Back to 0 so that every position is bound again after the data changes.
        mPosition = 0;
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
        mPosition = 0;
        super.notifyDataSetChanged();
    }
}
