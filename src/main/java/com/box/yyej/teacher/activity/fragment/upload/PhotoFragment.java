/*
 * Shows the teacher's photo medias from MediaManager in a four-column grid and handles their
 * deletion and upload. A "photo" EventBus event toggles delete mode; in that mode taps build the
 * deleteMedias selection, and the delete button sends a snapshot of it through
 * BatchDeleteMediaTask. A long press deletes one photo through EditingMediaTask after a confirm
 * dialog. Uploading opens a multi-image picker, but only once BizService has an upload manager;
 * otherwise the button requests the "tencent_cloud" config, whose reply initializes BizService.
 * Picked paths become Media objects that are registered with MediaManager and passed to
 * MediaUploadServices. Replies from every task come back through processMessage, keyed on
 * msg.what.
 */
package com.box.yyej.teacher.activity.fragment.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.utils.BizService;
import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.activity.PhotoLookActivity;
import com.box.yyej.data.Config;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.task.BatchDeleteMediaTask;
import com.box.yyej.teacher.task.EditingMediaTask;
import com.box.yyej.teacher.task.GettingConfigTask;
import com.box.yyej.teacher.task.servicees.MediaUploadServices;
import com.box.yyej.teacher.ui.PhotoLookItem;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.NoContentRecyclerView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PhotoFragment extends BaseFragment {
    /**
     * Delete-mode flag. handleItem reads it on every bind to show checkboxes, and the click
     * listener reads it to choose between toggling a check and opening the viewer.
     */
    public boolean isDelete;

    private NoContentRecyclerView mediasRv;
    private RecyclerViewAdapter<Media> mediaLookAdapter;
    /**
     * Replaced with MediaManager's photo list in onResume. It is used for the viewer index lookup
     * and for the empty check that blocks delete mode; the adapter holds its own list, which is
     * filled from this one.
     */
    private ArrayList<Media> medias = new ArrayList();
    /**
     * Media currently checked in delete mode; it is emptied every time the mode toggles.
     */
    private ArrayList<Media> deleteMedias = new ArrayList();
    /**
     * Copy of the selection taken when a batch delete starts, so the reply removes exactly what
     * was sent even if the user changes the selection meanwhile.
     */
    private ArrayList<Media> sendingMedias;
    private LinearLayout deleteLl;
    private TextView deleteTv;
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    public static final int RESULT_LOAD_IMAGE = 0;
    private ArrayList<String> mSelectPath;
    /**
     * Set to the number of picked paths when an upload starts and zeroed when the success toast
     * shows.
     */
    private int uploadCount;
    /**
     * Fetched once in initView; processMessage shows the upload-success toast only when this list
     * is null or empty.
     */
    private ArrayList<Media> waitUploadMedias;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_photo;
    }

    @Override
    public void initView() {
        deleteLl = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        deleteTv = (TextView) rootView.findViewById(R.id.tv_delete);
        // The button is 86 units high with 20-unit margins, scaled for the screen; vertical values
        // go through layoutHeigt and horizontal ones through layoutWidth.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewTransformUtil.layoutHeigt(getActivity(),86));
        lp.topMargin=ViewTransformUtil.layoutHeigt(getActivity(),20);
        lp.bottomMargin=ViewTransformUtil.layoutHeigt(getActivity(),20);
        lp.leftMargin=ViewTransformUtil.layoutWidth(getActivity(),20);
        lp.rightMargin=ViewTransformUtil.layoutWidth(getActivity(),20);
        deleteTv.setLayoutParams(lp);
        deleteTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_blue_3cbed7_30));
        waitUploadMedias = MediaManager.getInstance().getWaitUploadMedias();
        // The adapter starts with an empty list, and onResume fills it from MediaManager.
        mediaLookAdapter = new RecyclerViewAdapter<Media>(getActivity(), new ArrayList<Media>()) {
            @Override
            public PhotoLookItem instantingGenerics() {
                return new PhotoLookItem(context);
            }

            @Override
            protected void handleItem(View view, int position) {
                final PhotoLookItem item = (PhotoLookItem) view;
                // Runs on each bind, so after notifyDataSetChanged every visible cell shows or
                // hides its checkbox to match isDelete.
                item.showCheckbox(isDelete);
            }
        };

        mediasRv = (NoContentRecyclerView) rootView.findViewById(R.id.rv_medias);
        mediasRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mediasRv.setHasFixedSize(true);
        mediasRv.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));


        mediasRv.setAdapter(mediaLookAdapter, true);

        mediasRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Four pixels on every side, so neighbouring cells end up eight pixels apart.
                outRect.set(4,4,4,4);
            }
        });

        mediaLookAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                final Media media = ((PhotoLookItem) view).value;
                PhotoLookItem item = (PhotoLookItem) view;
                // In delete mode a tap flips the check and mirrors it into deleteMedias. Otherwise
                // the viewer opens at this media's position in medias, found by equals; indexOf
                // gives -1 when the media is absent.
                if (isDelete) {
                    item.setCheck(!item.isChecked());
                    updateDeleteMedias(item.isChecked(), media);
                } else {
                    PhotoLookItem photoLookItem = (PhotoLookItem) view;
                    int imageIndex = medias.indexOf(photoLookItem.value);
                    imageBrower(imageIndex, medias);
                }
            }
        });

        mediaLookAdapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
            // Kept by the listener and replaced on every long press.
            private ConfirmDialog dialog;

            @Override
            public boolean onItemLongClick(View view) {

                final Media media = ((PhotoLookItem) view).value;

                final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                builder.setTitle(R.string.title_delete_photo);
                builder.setMessage(R.string.tip_confirm_delete_photo);

                builder.setPositiveButton(R.string.button_sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();

                                // The reply comes back as WHAT_EDIT_MEDIA in processMessage, which
                                // removes the media from the grid when the returned copy is
                                // flagged isDelete.
                                EditingMediaTask mediaTask = new EditingMediaTask(handler, media, 0, PhotoFragment.this);
                                mediaTask.execute();
                            }
                        });

                builder.setNegativeButton(R.string.text_cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                dialog.show();
                return true;
            }
        });
    }

    // Adds the media to the selection only once; removes it when unchecked.
    private void updateDeleteMedias(boolean isCheck, Media media) {
        // A checked media is added only if no non-null entry equals it. For example, with [A, B]
        // selected, tapping C counts temp = 2, which equals the size 2, so C is added; re-checking
        // A counts temp = 1, so nothing is added.
        if (isCheck) {
            if (deleteMedias.isEmpty()) {
                deleteMedias.add(media);
            } else {
                int temp = 0;
                for (Media value : deleteMedias) {
                    if (value != null) {
                        if (!media.equals(value)) {
                            temp++;
                        }
                    }
                }
                if (temp == deleteMedias.size()) {
                    deleteMedias.add(media);
                }
            }
        } else {
            if (deleteMedias.isEmpty()) {
                return;
            }
            // The loop breaks right after remove, so the iterator never advances past the change
            // and no ConcurrentModificationException is thrown.
            for (Media value : deleteMedias) {
                if (value != null) {
                    if (media.equals(value)) {
                        deleteMedias.remove(media);
                        break;
                    }
                }
            }
        }
        // The label is reformatted with the new selection count, so it always matches
        // deleteMedias.
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_photo), deleteMedias.size()));
    }

    private void changeDeleteStatus() {
        // With no photos loaded, delete mode cannot be entered and the bar stays as it is.
        if(medias == null || medias.isEmpty()){
            return;
        }
        isDelete = !isDelete;
        // Clears the checked flag on every selected media before the selection is dropped, so no
        // stale checks reappear when cells rebind.
        for (Media media : deleteMedias) {
            media.setChecked(false);
        }
        deleteMedias.clear();
        if (isDelete) {
            ViewAnimationUtil.expand(deleteLl);
        } else {
            ViewAnimationUtil.collapse(deleteLl);
        }
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_photo), 0));
        // Rebinds all cells so handleItem applies the new isDelete value.
        mediaLookAdapter.notifyDataSetChanged();
    }


    @Override
    public void initData() {
        // Asks for the "tencent_cloud" config as soon as the fragment loads; the WHAT_GET_CONFIG
        // reply initializes BizService, which onUploadClick checks.
        GettingConfigTask configTask = new GettingConfigTask(handler, "tencent_cloud", this);
        configTask.execute();
    }
    @OnClick(R.id.tv_upload)
    protected void onUploadClick(View view) {
        // The picker opens with the camera shown, up to 10 images and count mode 1. Without an
        // upload manager, the config is requested again and the user has to tap once more after it
        // arrives.
        if (BizService.getInstance().getUploadPhotoManager() != null) {

            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 10);
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, RESULT_LOAD_IMAGE);

        } else {
            GettingConfigTask configTask = new GettingConfigTask(handler, "tencent_cloud", this);

            configTask.execute();
        }

    }


    @OnClick(R.id.tv_delete)
    private void onBatchdeleteClick(View view) {
        if (deleteMedias == null || deleteMedias.isEmpty()) {
            return;
        }
        // Disabled so the same batch cannot be sent twice; processMessage re-enables it on both
        // success and failure replies.
        deleteTv.setClickable(false);
        sendingMedias = new ArrayList<Media>(deleteMedias);
        BatchDeleteMediaTask newsListTask = new BatchDeleteMediaTask(handler, sendingMedias, this);
        newsListTask.execute();
    }

    /**
     * Called only for a successful WHAT_BATCH_DEL_MEDIAS reply, and it relies on sendingMedias
     * having been set by onBatchdeleteClick.
     */
    private void responseBatchDeleteMedias() {
        // Removes every item that was sent from the grid and from the selection, so the
        // adapter and deleteMedias stay in step.
        for (Media item : sendingMedias) {
            mediaLookAdapter.notifyRemoveItem(item);
        }
        // Only the sent items are removed, so anything the user checked while the task ran stays
        // selected and stays counted.
        deleteMedias.removeAll(sendingMedias);
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_photo), deleteMedias.size()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, results with no data and results for other request codes.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == RESULT_LOAD_IMAGE) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && !mSelectPath.isEmpty()) {
                List<Media> uploadMedias = new ArrayList<>();
                for (String item : mSelectPath) {
                    // Each path becomes a Media with status 3, zero size, type, task id and
                    // progress, and the wait-upload flag set. It is added to MediaManager's wait
                    // list before the service starts.
                    Media media = new Media();
                    media.setStatus(3);
                    media.setPathUrl(item);
                    media.setSize(0);
                    media.setType(0);
                    media.setUploadTaskId(0);
                    media.setProgress(0);
                    media.setWaitUploaded(true);
                    uploadMedias.add(media);
                    MediaManager.getInstance().addWaitUploadMedia(media);
                }
                uploadCount = mSelectPath.size();
                Intent intent = new Intent(getActivity(), MediaUploadServices.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                // The cast holds because uploadMedias was built as an ArrayList. The service
                // receives the list under "data" and type 0 under "type".
                bundle.putParcelableArrayList("data", (ArrayList<Media>) uploadMedias);
                intent.putExtras(bundle);
                getActivity().startService(intent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible again, and registering twice would
        // make EventBus throw. Unregistering happens only in onDestroy, so events still arrive
        // while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the grid from MediaManager each time the fragment resumes while visible, so
        // photos added or removed elsewhere show up.
        if (isVisible()) {
            mediaLookAdapter.notifyClear();
            medias = MediaManager.getInstance().getPhotoMedias();
            mediaLookAdapter.notifyAddAll(medias);
            mediasRv.notifyDataSetChanged();
        }

    }

    /**
     * EventBus calls this on the main thread because of the method name. Only the "photo" string
     * toggles delete mode here.
     */
    public void onEventMainThread(String event) {
        if (event.equals("photo")) {
            changeDeleteStatus();
        }
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg != null) {
            int what = msg.what;
            Bundle mBundle = msg.getData();

            if (mBundle != null) {
                // remark and status are read for every message type before the switch picks a
                // case.
                String remark = mBundle.getString("remark");
                int status = mBundle.getInt("status");
                // Status 1 shows the server remark and skips every case below; a failed batch
                // delete only re-enables the delete button.
                if (status == 1) {
                    ToastUtil.alert(getActivity(), remark);
                    if (what == MessageWhats.WHAT_BATCH_DEL_MEDIAS) {
                        deleteTv.setClickable(true);
                    }
                } else {
                    switch (what) {
                        case MessageWhats.WHAT_GET_CONFIG:
                            // Initializes BizService with the app ID, user ID and signature from
                            // the returned Config; the next upload tap checks BizService again.
                            Config config = mBundle.getParcelable("data");
                            BizService.getInstance().init(getActivity(), config.getAppID(), config.getUserID(), config.getSignature());
                            break;
                        case MessageWhats.WHAT_BATCH_DEL_MEDIAS:
                            responseBatchDeleteMedias();
                            deleteTv.setClickable(true);
                            break;
                        case MessageWhats.WHAT_EDIT_MEDIA:
                            Media media = mBundle.getParcelable("data");
                            // A deleted media is removed from the list view. Otherwise a media no
                            // longer waiting for upload is added to the grid, and the success
                            // toast appears once the wait list is empty.
                            if(media.isDelete){
                                mediasRv.notifyRemoveItem(media);
                            }else {
                                if(!media.isWaitUploaded()){
                                    mediaLookAdapter.notifyAddItem(media);
                                }
                                if(waitUploadMedias != null && !waitUploadMedias.isEmpty()){
                                    Media nextMedia = waitUploadMedias.get(0);

                                }else {
                                    ToastUtil.alert(getActivity(),"上传成功");
                                    uploadCount = 0;
                                }
                            }

                            break;
                    }
                }
            }

        }
    }

    /**
     * Passes the whole list together with the start index, so the viewer can page through every
     * photo starting from the tapped one.
     */
    protected void imageBrower(int position, ArrayList<Media> urls) {
        Intent intent = new Intent(getActivity(), PhotoLookActivity.class);
        intent.putExtra("medias", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
