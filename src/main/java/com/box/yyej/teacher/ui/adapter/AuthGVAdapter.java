/*
 * Fills a grid with AuthItem views built from SimpleGVItem entries, reusing a recycled view when
 * one is given.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.SimpleGVItem;
import com.box.yyej.teacher.ui.AuthItem;

import java.util.List;

public class AuthGVAdapter extends ArrayAdapter<SimpleGVItem> {

    public AuthGVAdapter(Context context, List<SimpleGVItem> objects) {
        super(context, R.layout.item_auth_gv, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AuthItem item;
        if(convertView == null) {
            item = new AuthItem(getContext());
        } else {
            item = (AuthItem) convertView;
        }
        // Each draw rebinds the whole item, so a recycled view never shows data from its previous
        // position.
        item.setItme(getItem(position));
        return item;
    }
}
