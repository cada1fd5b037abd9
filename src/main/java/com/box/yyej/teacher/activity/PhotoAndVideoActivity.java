/*
 * Manages a queue of photos and videos waiting to upload and sends them one at a time, always the
 * head of the list, through the upload manager from BizService. Picked files arrive in
 * onActivityResult and join MediaManager's wait list, and the first one starts at once. Clicks and
 * long clicks on the head row pause, resume, start or cancel its task. A single
 * CustomIUploadTaskListener field tracks the current upload; its callbacks update the Media,
 * refresh the list on the UI thread and start the next item on success. initData also adds a
 * PhotoAndVideoFragment, which shares the screen with the queue through a visibility toggle.
 */
package com.box.yyej.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.Media;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.activity.fragment.upload.PhotoAndVideoFragment;
import com.box.yyej.teacher.system.MediaManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.EditingMediaTask;
import com.box.yyej.teacher.task.GettingMediaListTask;
import com.box.yyej.teacher.ui.UploadLvItem;
import com.box.yyej.teacher.ui.adapter.WaitingUploadMediaAdapter;
import com.box.yyej.teacher.utils.BizService;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.pluck.library.utils.ToastUtil;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.tencent.upload.task.impl.VideoUploadTask;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;

public class PhotoAndVideoActivity extends BaseLayoutActivity {

	@ImgViewInject(id = R.id.iv_upload_number, src = R.drawable.album_icon_upload, height = 96, width = 90)
	private ImageView uploadNumberIv;
	
	@ViewInject(id = R.id.ls_photo_video)
	private ListView uploadListLv;
	
	/**
	 * The wait-upload list, shared with the adapter; the success callback takes the next upload
	 * from its head.
	 */
	private ArrayList<Media> list;
	private WaitingUploadMediaAdapter uploadLvAdapter;
	
	/**
	 * Non-null while an upload has been started here; a click on the head row uses it to choose
	 * between pause/resume and starting a new upload.
	 */
	private CustomIUploadTaskListener customIUploadTaskListener;
	
	/**
	 * Last totalSize reported by the progress callback, used as the media size on success.
	 */
	private long imageSize;
	
	@ViewInject(id = R.id.ll_fragment)
	private LinearLayout fragmentLl;
	private PhotoAndVideoFragment photoAndVideoFragment;
	
	@Override
	public void initView() {
		titlebar.setTitle(getString(R.string.text_tv_album_list));
		titlebar.setBackBtnState(true);
		layoutUi();
	}

	@Override
	public void initData() {
		BizService.getInstance().init(this);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		photoAndVideoFragment = new PhotoAndVideoFragment();
		transaction.add(R.id.ll_fragment, photoAndVideoFragment);
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved.
		transaction.commitAllowingStateLoss();
		
		GettingMediaListTask gettingMediaListTask = new GettingMediaListTask(handler, UserManager.getInstance().getUserID(), -1, this);
		gettingMediaListTask.execute();
	}

	@Override
	public void refreshUi() {
		
	}
	
	private void layoutUi() {
		boolean isInflate = inflateLayout(0, R.layout.page_photo_video_title, R.layout.page_photo_and_video);
		// The queue list and its adapter are bound only when inflateLayout returns false.
		if(isInflate){
			return;
		}
		list = MediaManager.getInstance().getWaitUploadMedias();
		uploadLvAdapter = new WaitingUploadMediaAdapter(this, list);
		uploadListLv.setAdapter(uploadLvAdapter);
	}
	
	@OnClick(R.id.iv_upload_number)
	public void uploadNumber(View view){
		// The fragment and the upload queue take turns on screen: showing one hides the other.
		if(fragmentLl.getVisibility() == View.VISIBLE){
			fragmentLl.setVisibility(View.GONE);
			uploadListLv.setVisibility(View.VISIBLE);
		}else{
			uploadListLv.setVisibility(View.GONE);
			fragmentLl.setVisibility(View.VISIBLE);
		}
	}
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data); 
		if(resultCode == RESULT_OK){
			if(data == null){// 如果没有选择文件，直接返回
				return;
			}
			// The request code becomes the Media type, and upload treats type 0 as a photo and any
			// other value as a video, so code 0 uploads a photo and 1 a video.
			if( requestCode == 0 || requestCode == 1){
				Uri uri = null;
				try{
					uri = data.getData();  
		            String filePath = StringHelper.getRealFilePath(getBaseContext(), uri);
		            Media media = new Media(requestCode, filePath);
		            if (TextUtils.isEmpty(filePath)) {
		            	ToastUtil.alert(this, "请先选择文件");
		            } else {
		            	// A file whose path is already queued is rejected with a toast, leaving
		            	// the queue unchanged.
		            	boolean isExistWaitUploadByPath = MediaManager.getInstance().isExistWaitUploadByPathUrl(media);
		            	if(isExistWaitUploadByPath){
		            		ToastUtil.alert(this, "存在该任务");
		                    return;
		            	}
		            	// Only a file added to an empty queue starts at once; otherwise it waits
		            	// until earlier items finish.
		            	if(uploadLvAdapter.getCount() == 0){
		            		upload(media);
		            	}
	            		media.setWaitUploaded(true);
	            		MediaManager.getInstance().updateWaitUploadMedia(media);
	            		uploadLvAdapter.notifyDataSetInvalidated();
		            }
		            
				}
				catch (Exception e1) {
					ToastUtil.alert(getBaseContext(), "选择文件异常，换换其他尝试");
		            Log.e("Photo", "choose file error!", e1);
				}	
			}
		}
		
	}
	
	//判断结尾是否是图片
	public boolean getMimeType(String fileName){
		// Uses the platform's file-name map: "a.jpg" maps to "image/jpeg" and gives true, while an
		// unknown extension maps to null and gives false.
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String type = fileNameMap.getContentTypeFor(fileName);
		return type != null && type.startsWith("image/");
	}
	
	@Override
	public void processMessage(Message msg) {
		if(msg == null){
			return;
		}
		int what = msg.what;
		Bundle data = msg.getData();
		if(data != null){
			int status = data.getInt("status");
			data.getString("remark");
			if(status != 1){
				switch (what) {
				default:
					break;
				}
			}
		}
	}
	
	@OnItemClick(R.id.ls_photo_video)
	public void onPhotoVideoItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the head row acts. Status 1 (set by the progress callback) pauses and becomes 2,
		// any other status except 3 (success) resumes, and no listener starts a fresh upload.
		if(position == 0){
			//点击暂停，重新上传
			Media media = uploadLvAdapter.getItem(position);
			if(customIUploadTaskListener != null && media.getStatus() == 1){
				media.setStatus(2);
				BizService.getInstance().getUploadManager().pause(media.getUploadTaskId());
			}else if(customIUploadTaskListener != null && media.getStatus() != 3){
				BizService.getInstance().getUploadManager().resume(media.getUploadTaskId());
			}else if(customIUploadTaskListener == null){
				upload(media);
				MediaManager.getInstance().updateWaitUploadMedia(media);
			}
		}else{
			ToastUtil.alert(getBaseContext(), "请等待第一个下载完成，或长按移除第一个");
		}
		
	}
	
	/**
	 * 上传
	 * @param media
	 */
	private void upload(Media media){
		// Each upload replaces the listener field, so the field only ever holds the latest task's
		// listener.
		customIUploadTaskListener = new CustomIUploadTaskListener(media);
		UploadTask uploadTask;
		if(media.getType() == 0){
			uploadTask = new PhotoUploadTask(media.getPathUrl(), customIUploadTaskListener);
		}else{
			uploadTask = new VideoUploadTask(media.getPathUrl(), customIUploadTaskListener);
		}
		BizService.getInstance().getUploadManager().upload(uploadTask);
		// The task id is kept on the Media, so later pause, resume and cancel calls can find the
		// task.
		media.setUploadTaskId(uploadTask.getTaskId());
		media.setWaitUploaded(true);
	}
	
	@OnItemLongClick(R.id.ls_photo_video)
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Media media = uploadLvAdapter.getItem(position);
		// Only the head row has a running task to cancel; other rows are simply removed from the
		// queue.
		if(position == 0){
			BizService.getInstance().getUploadManager().cancel(media.getUploadTaskId());
			// With no listener, a click on the new head starts its upload.
			customIUploadTaskListener = null;
		}
		MediaManager.getInstance().removeWaitUploadMedia(media);
		uploadLvAdapter.notifyDataSetChanged();
		return false;
	}
	
	public class CustomIUploadTaskListener implements IUploadTaskListener{
		public Media media;

		public CustomIUploadTaskListener(Media media){
			super();
			this.media = media;
		}
		
		@Override
		public void onUploadSucceed(FileInfo result) {
			// Status 3 marks success, and the size is taken from the last progress report.
			media.setStatus(3);
			media.setUrl(result.url);
			media.setSize(imageSize);
			media.setUploadTaskId(0);
			media.setProgress(100f);
			media.setWaitUploaded(false);
			// The list and MediaManager are changed inside a posted block, so the work runs on the
			// thread that owns the list view.
			uploadListLv.post(new Runnable() {
				
				@Override
				public void run() {
					MediaManager.getInstance().updateWaitUploadMedia(media);
					ToastUtil.alert(getBaseContext(), "上传成功");
					if(list != null && !list.isEmpty()){
						// After the update, the head of the shared list becomes the next upload,
						// and media is reassigned so this listener then refers to that item.
						media = list.get(0);
						upload(media);
						MediaManager.getInstance().updateWaitUploadMedia(media);
					}
					uploadLvAdapter.notifyDataSetChanged();
					photoAndVideoFragment.notifyFragmentResume();
				}
			});
			// Reports the uploaded media to the server with mode 1 and no callback context.
			EditingMediaTask mediaTask = new EditingMediaTask(handler, media, 1, null);
			mediaTask.execute();
		}

		@Override
		public void onUploadStateChange(ITask.TaskState state) {
			
		}

		@Override
		public void onUploadProgress(final long totalSize, final long recvDataSize) {
			// Progress marks the media as uploading (status 1), which lets a click on the head row
			// pause it.
			media.setStatus(1);
			imageSize = totalSize;
			// The row refresh runs 500 ms later. The percent uses integer division: 2,500,000 of
			// 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
			uploadListLv.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(media.getStatus() == 1 && uploadLvAdapter.getCount() > 0){
						Media media_item = uploadLvAdapter.getItem(0);
						media_item.setSize(totalSize);
						media_item.setProgress((recvDataSize * 100) / totalSize);
						// Updates the list's first child view directly instead of rebuilding the
						// whole list through the adapter.
						UploadLvItem item = (UploadLvItem)uploadListLv.getChildAt(0);
						if(item != null){
							item.uploading();
						}
					}
				}
			}, 500l);
		}

		@Override
		public void onUploadFailed(int errorCode, final String message){
			uploadListLv.post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.alert(getBaseContext(), message);
				}
			});
			// Status -1 lets a later click on the head row resume the task, because the listener
			// is still set.
			media.setStatus(-1);
		}
		
	}

	@Override  
	public void onDestroy() {
		// Closes the upload manager before the activity is torn down.
		BizService.getInstance().getUploadManager().close();
		super.onDestroy();  
	}
}
