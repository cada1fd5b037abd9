/*
 * Shows the teacher's videos from MediaManager as a vertical list with dividers and handles their
 * deletion, playback and upload. A "video" EventBus event toggles delete mode; in that mode taps
 * build the deleteMedias selection, which the delete button sends as a snapshot through
 * BatchDeleteMediaTask. Outside delete mode a tap plays the video full screen. A long press
 * deletes one video through EditingMediaTask after a confirm dialog. Uploading only opens a
 * separate local-video activity, and processMessage handles just the batch-delete replies and the
 * removal of single deleted videos.
 */
package com.box.yyej.teacher.activity.fragment.upload;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.utils.ViewAnimationUtil;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.task.BatchDeleteMediaTask;
import com.box.yyej.teacher.task.EditingMediaTask;
import com.box.yyej.teacher.ui.VideoLookItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.NoContentRecyclerView;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment {
    /**
     * Delete-mode flag, read by handleItem on every bind and by the click listener to choose
     * between checking an item and playing it.
     */
    public boolean isDelete;

    private NoContentRecyclerView mediasRv;
    private RecyclerViewAdapter mediaLookAdapter;
    /**
     * Loaded from MediaManager in onResume and reloaded in changeDeleteStatus when empty.
     */
    private ArrayList<Media> medias = new ArrayList();
    private ArrayList<Media> deleteMedias = new ArrayList();
    /**
     * Copy of the selection taken when a batch delete starts; the success reply removes exactly
     * these items.
     */
    private ArrayList<Media> sendingMedias;
    private LinearLayout deleteLl;
    private TextView deleteTv;
    public static final int RESULT_LOAD_VIDEO = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_video;
    }

    @Override
    public void initView() {
        deleteLl = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        deleteTv = (TextView) rootView.findViewById(R.id.tv_delete);
        // The button is 86 units high with 20-unit margins, scaled vertically with layoutHeigt and
        // horizontally with layoutWidth.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewTransformUtil.layoutHeigt(getActivity(),86));
        lp.topMargin=ViewTransformUtil.layoutHeigt(getActivity(),20);
        lp.bottomMargin=ViewTransformUtil.layoutHeigt(getActivity(),20);
        lp.leftMargin=ViewTransformUtil.layoutWidth(getActivity(),20);
        lp.rightMargin=ViewTransformUtil.layoutWidth(getActivity(),20);
        deleteTv.setLayoutParams(lp);
        deleteTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_blue_3cbed7_30));
        mediasRv = (NoContentRecyclerView) rootView.findViewById(R.id.rv_medias);
        mediasRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mediasRv.setRecyclerViewBackgroundColor(Color.parseColor("#ffffff"));
        mediasRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mediaLookAdapter = new RecyclerViewAdapter<Media>(getActivity(), new ArrayList<Media>()) {

            @Override
            public View instantingGenerics() {
                return new VideoLookItem(getActivity());
            }

            @Override
            protected void handleItem(View view, int position) {
                final VideoLookItem item = (VideoLookItem) view;
                // Runs on every bind, so notifyDataSetChanged brings each visible row in line with
                // isDelete.
                item.showCheckbox(isDelete);
            }

        };

        mediasRv.setAdapter(mediaLookAdapter,true);

        mediaLookAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                final VideoLookItem item = (VideoLookItem) view;
                // In delete mode the tap flips the check and syncs deleteMedias; outside it, rows
                // without a Media do nothing, and the others open the full-screen player on the
                // video URL.
                if (isDelete) {
                    item.setCheck(!item.isChecked());
                    final Media media = item.getValue();
                    updateDeleteMedias(item.isChecked(),media);
                }else {
                    if(item == null || item.getValue() == null){
                        return;
                    }
                    getActivity().startActivity(IntentControl.toIjkFullVideoByPath(getActivity(), item.getValue().getVideoUrl()));
                }
            }
        });
        mediaLookAdapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view) {
                final VideoLookItem item = (VideoLookItem) view;

                final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                builder.setTitle(R.string.title_delete_video);
                builder.setMessage(R.string.tip_confirm_delete_video);

                builder.setPositiveButton(R.string.button_sure,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();

                                // item.getValue() is read when the user confirms, not when the
                                // dialog opens; the WHAT_EDIT_MEDIA reply removes the row if the
                                // media comes back flagged deleted.
                                EditingMediaTask mediaTask = new EditingMediaTask(handler, item.getValue(), 0, VideoFragment.this);
                                mediaTask.execute();
                            }
                        });

                builder.setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                ConfirmDialog dialog = builder.create();
                dialog.show();


                return true;
            }
        });
    }

    // Adds the media to the selection only once; removes it when unchecked.
    private void updateDeleteMedias(boolean isCheck, Media media) {
        // A checked media is added only when no non-null entry equals it. For example, with [A]
        // selected, checking B counts temp = 1, which equals the size 1, so B is added.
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
            // break follows remove at once, so the loop never continues over the modified list.
            for (Media value : deleteMedias) {
                if (value != null) {
                    if (media.equals(value)) {
                        deleteMedias.remove(media);
                        break;
                    }
                }
            }
        }
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_video), deleteMedias.size()));
    }

    /**
     * Unlike the photo screen, an empty list is first reloaded from MediaManager; delete mode is
     * refused only if it is still empty.
     */
    private void changeDeleteStatus() {
        if(medias == null || medias.isEmpty()){
            medias = MediaManager.getInstance().getVideoMedias();
            if(medias == null || medias.isEmpty() ){
                return;
            }
        }
        isDelete = !isDelete;
        if (isDelete) {
            ViewAnimationUtil.expand(deleteLl);
        } else {
            ViewAnimationUtil.collapse(deleteLl);
        }
        // Checks are cleared and the selection emptied on both entering and leaving delete mode,
        // so each mode starts with zero selected.
        for (Media media : deleteMedias) {
            media.setChecked(false);
        }
        deleteMedias.clear();
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_video), 0));

        mediaLookAdapter.notifyDataSetChanged();
    }


    /**
     * Nothing is requested here; uploading goes through a separate activity and needs no config.
     */
    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_upload)
    private void onUploadVideoClick(View view) {
        // Opens the local video activity; this fragment receives no result from it and picks up
        // changes in onResume.
        startActivity(IntentControl.toLocalVideo(getActivity()));
    }

    @OnClick(R.id.tv_delete)
    private void onBatchdeleteClick(View view) {
        if (deleteMedias == null || deleteMedias.isEmpty()) {
            return;
        }
        // Disabled until a reply arrives, so the same batch is not sent twice.
        deleteTv.setClickable(false);
        sendingMedias = new ArrayList<Media>(deleteMedias);
        BatchDeleteMediaTask newsListTask = new BatchDeleteMediaTask(handler, sendingMedias, this);
        newsListTask.execute();
    }

    /**
     * Removes each sent video from the list and from the selection, then updates the count label.
     */
    private void responseBatchDeleteMedias() {
        for (Media item : sendingMedias) {
            mediaLookAdapter.notifyRemoveItem(item);
        }
        deleteMedias.removeAll(sendingMedias);
        deleteTv.setText(String.format(getResources().getString(R.string.text_delete_select_video), deleteMedias.size()));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Guards against double registration, because onStart runs again on every return to the
        // fragment.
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
        // Only while visible, the adapter is emptied and refilled from MediaManager's video list.
        if (isVisible()) {
            mediaLookAdapter.notifyClear();
            medias = MediaManager.getInstance().getVideoMedias();
            mediaLookAdapter.notifyAddAll(medias);
            mediasRv.notifyDataSetChanged();
        }
    }

    /**
     * Only the "video" string toggles delete mode here.
     */
    public void onEventMainThread(String event) {
        if (event.equals("video")) {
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
                String remark = mBundle.getString("remark");
                int status = mBundle.getInt("status");
                // Status 1 shows the server remark, re-enables batch delete and skips every case below.
                if (status == 1) {
                    ToastUtil.alert(getActivity(), remark);
                    if (what == MessageWhats.WHAT_BATCH_DEL_MEDIAS) {
                        deleteTv.setClickable(true);
                    }
                } else {
                    switch (what) {
                        case MessageWhats.WHAT_BATCH_DEL_MEDIAS:
                            responseBatchDeleteMedias();
                            deleteTv.setClickable(true);
                            break;
                        // Only removals are handled; a reply whose media is not flagged deleted
                        // changes nothing.
                        case MessageWhats.WHAT_EDIT_MEDIA:
                            Media media = mBundle.getParcelable("data");
                            if(media.isDelete){
                                mediasRv.notifyRemoveItem(media);
                            }
                            break;
                    }
                }
            }
        }
    }
}
