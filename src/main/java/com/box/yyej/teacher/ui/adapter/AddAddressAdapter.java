/*
 * Shows a list of Site records, one AddAddressItem view per row, reusing a recycled row view when
 * the list supplies one instead of building a new one.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.AddAddressItem;

import java.util.List;

public class AddAddressAdapter extends ArrayAdapter<Site> {

    public AddAddressAdapter(Context context, List<Site> objects) {
        super(context, R.layout.item_add_address, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddAddressItem item;
        if (convertView == null) {
            item = new AddAddressItem(getContext());
        } else {
            item = (AddAddressItem)convertView;
        }

        // Passes the row index along with the site so the item view knows which position it
        // occupies.
        item.setSite(getItem(position), position);

        return item;
    }
}
