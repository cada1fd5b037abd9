/*
 * Shows persons as PersonListItem rows that fill the list width and are 150 height units tall,
 * reusing rows the list returns.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.box.yyej.sqlite.db.Person;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.PersonListItem;
import com.lidroid.xutils.util.LogUtils;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.List;

public class PersonListAdapter extends ArrayAdapter<Person> {

    public PersonListAdapter(Context context, List<Person> objects) {
        super(context, R.layout.item_find_student, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonListItem item= (PersonListItem) convertView;
        if(item==null){
            item=new PersonListItem(getContext());
            // Layout params are set only on new rows; recycled rows keep the ones they already
            // have.
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewTransformUtil.layoutHeigt(getContext(), 150)));
        }
        // A failure while filling the row is logged and the row is returned as it stands, so one
        // bad entry does not stop the list from drawing.
        try {
            item.setValue(getItem(position));
        }catch (Exception e){
            LogUtils.e(e.getMessage(),e);
        }
        return  item;
    }
}
