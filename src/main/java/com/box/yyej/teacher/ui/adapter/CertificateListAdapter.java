/*
 * Lists Certificate records, one CertificateListItem per row, reusing a recycled row view when the
 * list offers one.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.CertificateListItem;

import java.util.List;

public class CertificateListAdapter extends ArrayAdapter<Certificate> {


    public CertificateListAdapter(Context context, List<Certificate> objects) {
        // The layout id goes to the superclass, but getView builds its own views.
        super(context, R.layout.item_certificate_list, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CertificateListItem item;

        if (convertView == null) {
            item = new CertificateListItem(getContext());
        } else {
            item = (CertificateListItem)convertView;
        }

        // Rebinding on every draw keeps recycled rows from showing the previous certificate.
        item.setCertificate(getItem(position));

        return item;
    }
}
