/*
 * Shows media waiting to upload, one UploadLvItem per row, and reuses a recycled row when one is
 * offered.
 */
package com.box.yyej.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.UploadLvItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class WaitingUploadMediaAdapter extends ArrayAdapter<Media> {
    public WaitingUploadMediaAdapter(Context context, List<Media> objects) {
        super(context, R.layout.item_upload_list, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadLvItem uploadLvItem = (UploadLvItem) convertView;
        if (uploadLvItem == null) {
            uploadLvItem = new UploadLvItem(getContext());
        }
        // A binding failure is only logged and the row is still returned, so one bad Media entry
        // does not stop the list from drawing. That row then shows whatever it last held, or its
        // initial state.
        try {
            uploadLvItem.setValue(getItem(position));
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
        return uploadLvItem;
    }
}
