/*
 * Keeps the logged-in user's photo, video and waiting-to-upload media lists in memory, loading
 * each from DatabaseManager the first time it is read while empty and keeping the database in step
 * when media are updated or deleted. getInstance builds the single instance, and init creates the
 * lists and then fills them through their getters. Photos are type 0 and videos type 1. Uploaded
 * media are matched by id, while waiting media are matched by local path URL.
 * updateWaitUploadMedia moves a media from the waiting list to the photo or video list once it no
 * longer waits for upload.
 */
package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.yyej.data.Media;
import com.box.yyej.teacher.TeacherApplication;

import java.util.ArrayList;

public class MediaManager {
    /**
     * The single instance, created on the first getInstance call.
     */
    private static MediaManager m_This = null;

    private Context m_Context;

    /**
     * An empty cache list counts as not loaded, so the next getter call queries the database
     * again.
     */
    private ArrayList<Media> photoMedias;
    private ArrayList<Media> videoMedias;
    private ArrayList<Media> waitUploadMedias;

    public static MediaManager getInstance() {
        if (m_This == null) {
            m_This = new MediaManager(TeacherApplication.getInstance());
        }
        return m_This;
    }

    private MediaManager(Context context) {
        m_Context = context;
        init();
    }

    /**
     * Each list is created before its getter runs; if no user is logged in yet, the lists stay
     * empty and are loaded on a later getter call.
     */
    private void init() {
        photoMedias = new ArrayList<Media>();
        getPhotoMedias();
        videoMedias = new ArrayList<Media>();
        getVideoMedias();
        waitUploadMedias = new ArrayList<Media>();
        getWaitUploadMedias();
    }

    /**
     * Returns null with no logged-in user; otherwise reloads from the database while the cache is
     * null or empty, and puts an empty list in place of a null database result.
     */
    public ArrayList<Media> getWaitUploadMedias() {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return null;
        } else {
            if (waitUploadMedias == null || waitUploadMedias.size() == 0) {
                waitUploadMedias = DatabaseManager.getInstance()
                        .getWaitUploadMedias();
                if (waitUploadMedias == null) {
                    waitUploadMedias = new ArrayList<Media>();
                }
            }
            return waitUploadMedias;
        }
    }
    
    // 获取待上传的媒体
    public ArrayList<Media> getWaitMedias(){
    	// Returns the field as is, with no login check and no reload; once constructed the field
    	// is never null.
    	return waitUploadMedias;
    }

    /**
     * Same lazy load as the waiting list, reading database media of type 0.
     */
    public ArrayList<Media> getPhotoMedias() {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return null;
        } else {
            if (photoMedias == null || photoMedias.size() == 0) {
                photoMedias = DatabaseManager.getInstance().getMediasByType(0);
                if (photoMedias == null) {
                    photoMedias = new ArrayList<Media>();
                }
            }
            return photoMedias;
        }
    }

    /**
     * Get the number of photos and video
     * 
     * @return
     */
    public long getMediasCount() {
        // Login Verification
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            // A logged-out user counts as zero media.
            return 0;
        } else {
            // When photos are cached, the count is the cached photo list size plus the video list
            // size; otherwise it is the database count.
            if (photoMedias != null && photoMedias.size() != 0) {
                // For example, 3 cached photos and 2 videos give 5.
                return photoMedias.size() + getVideoMedias().size();
            }
            return DatabaseManager.getInstance().getMediasCount();
        }
    }

    /**
     * Reads database media of type 1, then marks every cached entry as type 1 on each call, so
     * updateMedia and deleteMedia pick the video list for them.
     */
    public ArrayList<Media> getVideoMedias() {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return null;
        } else {
            if (videoMedias == null || videoMedias.size() == 0) {
                videoMedias = DatabaseManager.getInstance().getMediasByType(1);
                if (videoMedias == null) {
                    videoMedias = new ArrayList<Media>();
                }
            }
            for (Media media : videoMedias) {
                media.setType(1);
            }
            return videoMedias;
        }
    }

    /**
     * Both caches are cleared before the database is replaced, so the next getter call reloads
     * them; the waiting list is left as it is.
     */
    public boolean setMedias(ArrayList<Media> medias) {
        String id = UserManager.getInstance().getUserID();
        if (id == null) {
            return false;
        } else {
            photoMedias.clear();
            videoMedias.clear();
            return DatabaseManager.getInstance().setMedias(medias);
        }
    }

    /**
     * 更新已上传的 图片和视频
     * 
     * @param media
     */
    public void updateMedia(Media media) {
        ArrayList<Media> medias = null;

        // 根据类型获取 要 修改的 媒体列表
        if (media.getType() == 0) {
            medias = getPhotoMedias();
        } else if (media.getType() == 1) {
            medias = getVideoMedias();
        }

        // The list is null when no user is logged in or the type is neither 0 nor 1.
        if (medias == null) {
            return;
        }

        // 获取 要操作 的媒体 索引
        int index = -1;
        // The first non-null entry with an equal id is the match.
        for (int i = 0; i < medias.size(); i++) {
            Media p = medias.get(i);
            if (p != null && p.getId().equals(media.getId())) {
                index = i;
                break;
            }
        }
        // An absent media is appended and a found one replaced, so the call acts as an
        // insert-or-update; the database is updated afterwards in both cases.
        if (index < 0) {
            medias.add(media);
        } else {
            medias.set(index, media);
        }

        // 更新到本地数据库
        DatabaseManager.getInstance().updateMedia(media);
    }

    /**
     * Delete uploaded photo and video
     * 
     * @param media
     */
    public void deleteMedia(Media media) {
        ArrayList<Media> medias = null;
        // Gets the information of the current type
        if (media.getType() == 0) {
            medias = getPhotoMedias();
        } else if (media.getType() == 1) {
            medias = getVideoMedias();
        }
        // With a missing or empty list the call ends before the database delete.
        if (medias == null || medias.isEmpty()) {
            return;
        }
        // Gets a list of media index
        int index = -1;
        for (int i = 0; i < medias.size(); i++) {
            Media p = medias.get(i);
            if (p != null && p.getId().equals(media.getId())) {
                index = i;
                break;
            }
        }
        boolean isUpdate = DatabaseManager.getInstance().deleteMedia(media);
        // The cached entry is removed only when the database delete succeeded and the entry was
        // found, so a failed delete leaves the cache unchanged.
        if (isUpdate && index != -1) {
            medias.remove(index);
        }
    }

    /**
     * Unlike deleteMedia, waiting media are matched by local path URL, not by id.
     */
    public boolean removeWaitUploadMedia(Media media) {
    	// 根据本地路径 删除  待上传的 媒体
        if (media != null) {
        	
        	// 根据本地路径 获取 媒体列表中的 索引
            int index = -1;
            for (int i = 0; i < waitUploadMedias.size(); i++) {
                Media p = waitUploadMedias.get(i);
                if (p != null && p.getPathUrl().equals(media.getPathUrl())) {
                    index = i;
                    break;
                }
            }
            // 从本地数据库中删除媒体信息
            boolean isUpdate = DatabaseManager.getInstance().deleteMedia(media);
            if (isUpdate && index != -1) {
            	// 从内存中删除媒体信息
                waitUploadMedias.remove(index);
            }
            // The result is the database outcome, even when the media was not in the waiting list.
            return isUpdate;
        } else {
            return false;
        }
    }

    /**
     * 清空待上传数据
     */
    public void removeWaitUploadMedias() {
        // Clearing the list means the next getWaitUploadMedias call reads the database again.
        waitUploadMedias.clear();
        DatabaseManager.getInstance().deleteWaitMedias();
    }

    /**
     * Adds to memory only; nothing is written to the database and duplicate paths are not checked.
     */
    public void addWaitUploadMedia(Media media) {
        if (waitUploadMedias == null) {
            waitUploadMedias = new ArrayList<Media>();
        }
        waitUploadMedias.add(media);
    }

    public boolean updateWaitUploadMedia(Media media) {
    	// 更新要待上传的 媒体
        if (media != null) {
            int index = -1;
            for (int i = 0; i < waitUploadMedias.size(); i++) {
                Media p = waitUploadMedias.get(i);
                if (p != null && p.getPathUrl().equals(media.getPathUrl())) {
                    index = i;
                    break;
                }
            }
            boolean isUpdate = DatabaseManager.getInstance()
                    .updateMedia(media);
            // A still-waiting media is inserted or replaced only if the database update succeeded;
            // a media no longer waiting is moved out of the list whatever the database result, but
            // only if it was in the list.
            if (isUpdate && media.isWaitUploaded()) {
            	// 更新到待上传的 列表
                if (index < 0) {
                    waitUploadMedias.add(media);
                } else {
                    waitUploadMedias.set(index, media);
                }
            } else if (!media.isWaitUploaded()) {
            	// 已经不需要上传了
                if (index >= 0) {
                	// 从待上传的 列表中 删除
                    waitUploadMedias.remove(index);
                    // 根据类型 添加到已上传的 列表
                    ArrayList<Media> medias = media.getType() == 0 ? photoMedias : videoMedias;
                    // Any type other than 0 goes to the video list.
                    medias.add(media);
                }
            }
            return isUpdate;
        } else {
            return false;
        }
    }

    /**
     * 通过本地URl 判断 备上传的 媒体是不是 已经存在了
     * 
     * @param media
     * @return
     */
    public boolean isExistWaitUploadByPathUrl(Media media) {
        if (media != null) {
            for (Media m : waitUploadMedias) {
                if (m.getPathUrl().equals(media.getPathUrl())) {
                    return true;
                }
            }
            return false;
        }
        // A null media reports true, so a caller treats it as already present.
        return true;
    }
}
