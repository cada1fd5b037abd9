/*
 * One photo cell in a gallery grid, holding a Photo value and displaying a bitmap. The checkbox's
 * visibility decides the mode. When it is shown, tapping the photo toggles the selection; when it
 * is hidden, the tap is forwarded as a click on the whole item. getStatus reports the same mode.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PhotoGalleryItem extends RelativeLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Photo>{

    /**
     * Mode codes returned by getStatus.
     */
    public static final int STATUS_UPLOAD = 0;
    public static final int STATUS_EDIT = 1;

    private ImageView photoIv;
    private CheckBox checkTb;

    Photo value;

    public PhotoGalleryItem(Context context) {
        this(context,null);
    }

    public PhotoGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_photo_gallery,this);
        photoIv = (ImageView) findViewById(R.id.photoIv);
        checkTb = (CheckBox) findViewById(R.id.checkTb);
        RxView.clicks(photoIv).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (checkTb.getVisibility() == VISIBLE) {
                    checkTb.setChecked(!checkTb.isChecked());
                }else{
                    // performClick fires this item's own OnClickListener, so whoever set it
                    // handles taps outside edit mode.
                    performClick();
                }
            }
        });
    }

    @Override
    public void setValue(Photo value) {
        // Only stores the value; the image is set separately through setImageBitmap.
        this.value = value;
    }

    @Override
    public Photo getValue() {
        return value;
    }

    public void setImageBitmap(Bitmap bitmap){
        photoIv.setImageBitmap(bitmap);
    }

    public int getStatus(){
        // A visible checkbox means STATUS_EDIT; any other visibility means STATUS_UPLOAD.
        return checkTb.getVisibility() == VISIBLE ? STATUS_EDIT : STATUS_UPLOAD;
    }
}
