/*
 * Shows Subject records in a grid, one BeSelectedSubjectGvItem per cell, reusing the recycled cell
 * view when one is supplied.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.BeSelectedSubjectGvItem;

import java.util.List;

public class BeSelectedSubjectGvAdapter extends ArrayAdapter<Subject> {


    public BeSelectedSubjectGvAdapter(Context context, List<Subject> objects) {
        super(context, R.layout.item_be_selected_subject_gv_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BeSelectedSubjectGvItem item;

        if (convertView == null) {
            item = new BeSelectedSubjectGvItem(getContext());
        } else {
            item = (BeSelectedSubjectGvItem)convertView;
        }

        // The subject is set on every draw, for recycled and new views alike, so each cell shows
        // the subject at its own position.
        item.setSubject(getItem(position));

        return item;
    }
}
