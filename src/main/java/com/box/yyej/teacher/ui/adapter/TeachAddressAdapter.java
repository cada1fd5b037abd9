/*
 * Shows each Site in a TeachAddressItem row and drops a site when its row reports a delete.
 * getView registers the adapter as every row's delete listener. onDelete removes that row's site
 * from the list given to the constructor, then refreshes the view.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.TeachAddressItem;

import java.util.List;

public class TeachAddressAdapter extends ArrayAdapter<Site> implements TeachAddressItem.OnDeleteLinstener {
    /**
     * This is the same list the ArrayAdapter was built with, so removing from it changes what
     * getItem and getCount return.
     */
    private List<Site> sites;

    public TeachAddressAdapter(Context context, List<Site> objects) {
        super(context, R.layout.item_teach_address, objects);
        sites = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachAddressItem taItem;
        if (convertView == null) {
            taItem = new TeachAddressItem(getContext());
        } else {
            taItem = (TeachAddressItem) convertView;
        }
        taItem.setSite(getItem(position));
        taItem.setOnDeleteLinstener(this);
        return taItem;
    }

    @Override
    public void onDelete(TeachAddressItem item) {
        sites.remove(item.getSite());
        notifyDataSetChanged();
    }

}
