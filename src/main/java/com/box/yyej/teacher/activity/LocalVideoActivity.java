/*
 * Lists the videos in the device's external media store and queues the one the user confirms for
 * upload. initData builds the Media list through getVideos, wraps it in a RecyclerViewAdapter
 * whose rows are LocalVideoItem views, and attaches a click listener. A row click opens a confirm
 * dialog; confirming starts MediaUploadServices with that row's Media, shows a toast and finishes
 * this activity.
 */
package com.box.yyej.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.box.base.activity.BaseActivity;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.task.servicees.MediaUploadServices;
import com.box.yyej.teacher.ui.LocalVideoItem;
import com.box.yyej.ui.ConfirmDialog;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pluck.library.utils.MyActivityManager;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalVideoActivity extends BaseActivity {


    @ViewInject(id = R.id.titlebar)
    private Titlebar titlebar;
    @ViewInject(id = R.id.rv_videos)
    private RecyclerView recyclerView;

    private RecyclerViewAdapter mAdapter;
    private List<Media> videos;

    @Override
    protected int getLayoutId() {
        return R.layout.page_local_video;
    }

    @Override
    public void initView() {
        titlebar.setTitle(R.string.label_select_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initData() {
        // The anonymous adapter supplies each row view; MATCH_PARENT width and WRAP_CONTENT height
        // make every item span the list.
        mAdapter = new RecyclerViewAdapter<Media>(this, getVideos()) {
            @Override
            public LocalVideoItem instantingGenerics() {
                LocalVideoItem video = new LocalVideoItem(LocalVideoActivity.this);
                video.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return video;
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(LocalVideoActivity.this);
                builder.setTitle(R.string.label_select_video);
                builder.setMessage(R.string.text_select_video_tip);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.text_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalVideoItem item = (LocalVideoItem) view;
                        Media media = item.getMedia();

                        // 加入上传队列
                        Intent intent = new Intent(LocalVideoActivity.this, MediaUploadServices.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("data", media);
                        bundle1.putInt("type", 1);
                        intent.putExtras(bundle1);
                        startService(intent);
                        dialog.dismiss();
                        ToastUtil.alert(LocalVideoActivity.this, R.string.text_start_upload);
                        // Closes this picker once the upload request has been handed to the
                        // service.
                        MyActivityManager.getAppManager().finishActivity(LocalVideoActivity.this);
                    }
                });
                builder.create().show();
            }
        });
    }

    private List<Media> getVideos() {

        // Replaces the videos field with a fresh list on each call.
        videos = new ArrayList<>();
        // A null projection, selection and sort order asks for every column of every external
        // video in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {

            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so one
            // absent column fails the whole scan.
            int video_id    = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            String url      = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            long duration   = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            long filesize   = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            // DATE_TAKEN holds milliseconds since the epoch, which the Date constructor takes
            // directly.
            Date taken      = new Date(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)));
            String title    = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));

            Media video = new Media(1, url);
            video.setType(1);
            video.setDuration(duration);
            video.setDate(taken);
            video.setSize(filesize);
            video.setTitle(title);
            videos.add(video);
        }

        // Closed after the loop to release the cursor's resources.
        cursor.close();

        return videos;
    }

    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        // Replies are unpacked, but no message id leads to any action.
        if (msg != null) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String remark = bundle.getString("remark");
                int status = bundle.getInt("status");
                int requestId = msg.what;
            }

        }

    }
}
