/*
 * Shows one address as a centered row on a white oval background, keeping the Address it was given
 * so the recycler adapter can read it back.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.base.db.bean.Address;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;

public class AddressItem extends LinearLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Address> {
    public Address value;

    private TextView addressTv;

    public AddressItem(Context context) {
        this(context, null);
    }

    public AddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.shape_oval_white);
        LayoutInflater.from(getContext()).inflate(R.layout.item_address, this);
        addressTv = (TextView) findViewById(R.id.addressTv);
    }

    @Override
    public void setValue(Address value) {
        this.value = value;
        // The text is the area in brackets followed by the address and house number with no
        // separators, so area A, address B and house number 12 read [A]B12.
        addressTv.setText("[" + value.area + "]" + value.address + value.houseNum);
    }

    @Override
    public Address getValue() {
        return value;
    }
}
