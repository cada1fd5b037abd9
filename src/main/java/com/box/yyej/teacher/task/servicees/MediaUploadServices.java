/*
 * Background service that uploads queued media one item at a time. Each start intent adds one
 * video (type 1) or a list of photos (type 0) to the queue, and if no upload is in flight the new
 * item is sent at once. Videos go through VideoUploadTask and photos through the Tencent upload
 * manager. Both paths end in uploadFinish, which removes the finished item and starts the new head
 * of the queue, or stops the service when the queue is empty.
 */
package com.box.yyej.teacher.task.servicees;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.box.base.utils.BizService;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.task.EditingMediaTask;
import com.box.yyej.teacher.task.VideoUploadTask;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体后台上传服务
 */
public class MediaUploadServices extends Service implements VideoUploadTask.UPloadFinishListener {

    /**
     * Queue filled by start intents; uploadFinish removes each finished item and starts whatever
     * is then at index 0.
     */
    private List<Media> medias = new ArrayList<Media>();
    /**
     * True while an upload is in flight, so onStartCommand does not start a second upload at the
     * same time.
     */
    private boolean isRunning = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries nothing to upload, so the service stops itself.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        int type = intent.getExtras().getInt("type");
        if (type == 1) {
            Media media = intent.getExtras().getParcelable("data");
            MediaManager.getInstance().addWaitUploadMedia(media);
            MediaManager.getInstance().getWaitMedias();
            medias.add(media);
            if (!isRunning) {
                new VideoUploadTask(media, this).start();
                isRunning = true;
            }
        } else if (type == 0) {
            ArrayList<Media> photos = intent.getExtras().getParcelableArrayList("data");
            medias.addAll(photos);
            if (!isRunning) {
                uploadMedia(photos.get(0));
                isRunning = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传多媒体数据
     */
    public void uploadMedia(Media media) {
        CustomIUploadTaskListener customIUploadTaskListener = new CustomIUploadTaskListener(media);
        // The photo is uploaded from its local path, authorized with BizService's SIGN, and the
        // task id is recorded on the media; if BizService or its upload manager is missing,
        // nothing is sent.
        UploadTask task = new PhotoUploadTask(media.getPathUrl(), customIUploadTaskListener);
        BizService bizService = BizService.getInstance();
        if (null != bizService) {
            UploadManager mUploadManager = bizService.getUploadPhotoManager();
            if (null != mUploadManager) {
                task.setAuth(bizService.getSIGN());
                mUploadManager.upload(task);
                media.setUploadTaskId(task.getTaskId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void uploadFinish(Media media) {
        // A call on an empty queue just resets the running flag and stops the service.
        if (medias == null || medias.isEmpty()) {
            isRunning = false;
            stopSelf();
            return;
        }
        medias.remove(media);
        if (medias.isEmpty()) {
            isRunning = false;
            stopSelf();
        } else {
            isRunning = true;
            // Type 1 items are videos and take the VideoUploadTask path; every other item is
            // uploaded as a photo.
            if (medias.get(0).getType() == 1)
                new VideoUploadTask(medias.get(0), this).start();
            else {
                uploadMedia(medias.get(0));
            }
        }
    }

    public class CustomIUploadTaskListener implements IUploadTaskListener {

        public Media media;

        public CustomIUploadTaskListener(Media media) {
            this.media = media;
        }

        @Override
        public void onUploadStateChange(ITask.TaskState state) {
        }

        @Override
        public void onUploadSucceed(FileInfo result) {
            // On success the media gets status 3, its remote URL, full progress and a cleared task
            // id, is persisted through EditingMediaTask, and then the queue advances.
            media.setStatus(3);
            media.setUrl(result.url);
            media.setUploadTaskId(0);
            media.setProgress(100.0F);
            media.setWaitUploaded(false);
            EditingMediaTask mediaTask = new EditingMediaTask(null, media, 1, null);
            mediaTask.execute();
            uploadFinish(media);
        }

        @Override
        public void onUploadProgress(final long totalSize,
                                     final long recvDataSize) {
            // Progress here is the bytes received, not a percentage, and status 1 marks the item
            // as uploading; each update is posted on the EventBus.
            media.setStatus(1);
            media.setSize(totalSize);
            media.setProgress(recvDataSize);
            EventBus.getDefault().post(media);
        }

        @Override
        public void onUploadFailed(final int errorCode, final String errorMessage) {
            // Failure marks status -1 and clears the wait list. The queue then advances past
            // the failed item.
            media.setStatus(-1);
            MediaManager.getInstance().removeWaitUploadMedias();
            uploadFinish(media);
        }
    }
}
