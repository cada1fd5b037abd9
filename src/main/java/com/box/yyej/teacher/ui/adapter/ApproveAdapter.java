/*
 * Lists Byte approval-type codes as ApproveItem views, reusing the recycled view when one is given
 * and telling each view its position and code.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.ui.ApproveItem;

import java.util.List;

public class ApproveAdapter extends ArrayAdapter<Byte> {

    public ApproveAdapter(Context context, List<Byte> data) {
        // Resource id 0 is never inflated because getView builds its own views.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApproveItem item = (ApproveItem) convertView;
        if (item == null) {
            item = new ApproveItem(getContext(),null);

        }

        item.setPosition(position);
        item.setApproveType(getItem(position));

        return item;
    }
}
