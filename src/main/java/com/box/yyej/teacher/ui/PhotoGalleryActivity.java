/*
 * Shows a teacher's photo gallery as a four-column grid under a cover image, and lets the user
 * pick new images for either through a bottom-sheet PhotoSelectPanel. On create it asks
 * PhotoGalleryPresenter for the photos, and the presenter answers through showPhotos, which
 * refills the grid. The grid keeps an empty Photo at its end as an add slot. Tapping that slot or
 * the cover goes through requestPhoto, which lazily builds one shared dialog and panel and swaps
 * in a listener for the current target. Picker results that arrive in onActivityResult are
 * forwarded to that panel.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.ui.view.PhotoSelectPanel;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ImageLoader;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.presenter.PhotoGalleryPresenter;
import com.box.yyej.teacher.ui.interf.IPhotoGalleryView;
import com.box.yyej.teacher.ui.view.PhotoGalleryItem;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements IPhotoGalleryView {

    @Bind(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @Bind(R.id.editTv)
    TextView editTv;
    @Bind(R.id.coverIv)
    ImageLoaderView coverIv;
    @Bind(R.id.photosRv)
    RecyclerView photosRv;
    @Bind(R.id.bottomLl)
    LinearLayout bottomLl;

    /**
     * Created once by requestPhoto and reused, so the cancel and result callbacks can dismiss it
     * without a null check.
     */
    private Dialog mBottomSheetDialog;
    private PhotoSelectPanel photoSelectPanel;

    PhotoGalleryPresenter presenter;
    CommonRecyclerViewAdapter<Photo> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);

        presenter = new PhotoGalleryPresenter(this);
        presenter.findMyPhotos();

        // Starts with a single empty Photo, so the grid shows the add slot before any photos load.
        adapter = new CommonRecyclerViewAdapter<Photo>(getBaseContext(), new ArrayList<Photo>() {
            {
                add(new Photo());
            }
        }) {
            @Override
            public View instantingGenerics(int viewType) {
                return new PhotoGalleryItem(getBaseContext());
            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The cast holds because instantingGenerics only creates PhotoGalleryItem views.
                final PhotoGalleryItem item = (PhotoGalleryItem) view;
                // Status 0 marks the trailing "add photo" placeholder item
                if (item.getStatus() == 0) {
                    requestPhoto(new PhotoSelectPanel.OnPhotoSelectPanelListener() {
                        @Override
                        public void onCancel() {
                            mBottomSheetDialog.dismiss();
                        }

                        @Override
                        public void onSelectedResult(byte[] content) {
                            mBottomSheetDialog.dismiss();
                            // An empty byte array leaves the tapped slot without an image, but a
                            // new empty Photo is still appended below.
                            if (content.length != 0) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                                // The picked bitmap is drawn onto the tapped slot itself, turning
                                // it into a photo cell; notifyAdd then appends a fresh empty Photo
                                // so another add slot follows.
                                item.setImageBitmap(bitmap);
                            }
                            adapter.notifyAdd(new Photo());
                        }
                    });
                }
            }
        });
        photosRv.setAdapter(adapter);
        photosRv.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
    }

    @Override
    public void showPhotos(int code, String msg, List<Photo> photos) {
        // Code 0 is success: the grid is cleared and the returned photos are added plus one
        // trailing empty Photo, so 3 photos give 4 cells, the last being the add slot. Any other
        // code shows msg as a toast and leaves the grid as it was.
        if (code == 0) {
            adapter.notifyClear();
            // This appends to the list passed in, so the caller's list also gains the placeholder.
            photos.add(new Photo());
            adapter.notifyAddAll(photos);
        } else {
            ToastUtil.alert(getBaseContext(), msg);
        }
    }

    @OnClick(R.id.coverIv)
    public void uploadCover(View view) {
        requestPhoto(new PhotoSelectPanel.OnPhotoSelectPanelListener() {
            @Override
            public void onCancel() {
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void onSelectedResult(byte[] content) {
                mBottomSheetDialog.dismiss();
                // Unlike the grid callback, an empty result changes nothing here; otherwise the
                // decoded bitmap is shown in coverIv through ImageLoader.
                if (content.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
                    ImageLoader.getInstance(getBaseContext())
                            .load(coverIv, new BitmapDrawable(getResources(), bitmap));
                }
            }
        });
    }

    /**
     * Builds the dialog and panel only on the first call; later calls just replace the panel's
     * listener, so a result goes to whichever target opened the panel last.
     */
    private void requestPhoto(PhotoSelectPanel.OnPhotoSelectPanelListener listener) {
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new AppCompatDialog(this, R.style.MaterialDialogSheet_Buttom);
            mBottomSheetDialog.setCancelable(true);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet spans the full width, is as
            // tall as its content, and is pinned to the bottom by the next line.
            mBottomSheetDialog.getWindow().setLayout(-1, -2);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

            photoSelectPanel = new PhotoSelectPanel(getBaseContext());
            // The crop size is 750 by 562 scaled by AutoUtils to the screen width, which is
            // roughly a 4:3 landscape ratio.
            photoSelectPanel.setCropImageSize(
                    AutoUtils.getPercentWidthSize(750),
                    AutoUtils.getPercentWidthSize(562));
        }
        photoSelectPanel.setOnPhotoSelectPanelListener(listener);
        // The same panel instance is set as the dialog content on every request.
        mBottomSheetDialog.setContentView(photoSelectPanel);
        mBottomSheetDialog.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is RESULT_CANCELED, so cancelled pickers are not forwarded; the null
        // check covers results that arrive before any panel exists.
        if (resultCode != 0 && photoSelectPanel != null)
            photoSelectPanel.onActivityResult(requestCode, resultCode, data);
    }

}
