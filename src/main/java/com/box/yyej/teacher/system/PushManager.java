package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.base.application.BoxApplication;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.LessonReview;
import com.box.yyej.data.Person;
import com.box.yyej.sqlite.cache.NoticeList;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.teacher.TeacherApplication;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Caches notices and a notice unread count, and refreshes the launcher badge from notices plus
 * chat.
 */
public class PushManager {
	private static PushManager m_This = null;
	Context context;

	public static final String VERSION_NOTICES = "notices_version";

	protected NoticeList notices;

	protected int noticeUnreadCount;

	private PushManager(Context c) {
		this.context = c;
		init();
	}

	public static PushManager getInstance() {
		if (m_This == null)
			m_This = new PushManager(TeacherApplication.getInstance());
		return m_This;
	}

	/**
	 * Notices load first, so the unread count can be counted from the cache.
	 */
	private void init() {
		// initializing
		getNotices();
		
		noticeUnreadCount = getNoticeUnreadCount();
	}

	/**
	 * update a notice
	 * 
	 * @param notice
	 * @return the operation
	 */
	public boolean updateNotice(Notice notice) {
		
		boolean isOK = false;
		String id = UserManager.getInstance().getUserID();
		if (id != null) {
			if (notice != null && notice.getID() != null) {
				// The database is written only when the cache accepted the update. The method
				// returns true for any notice with an ID, even if the cache rejected it.
				if (notices.updateNotice(notice)) {
					DatabaseManager.getInstance().updateNotice(notice);
				}
				isOK = true;
			} else {
				LogUtils.d("The notice is illegal！");
			}
		}
		return isOK;
	}

	/**
	 * delete a notice
	 * 
	 * @param notice
	 *            the id of a notice
	 * @return the operation
	 */
	public boolean deleteNotice(String notice) {
		boolean isOK = false;
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return isOK;
		}
		if (notice == null) {
			LogUtils.d("The notice is illegal！");
			return isOK;
		}
		Notice n = this.getNotice(notice);
		// Read state is taken before deletion, so only unread notices lower the count, and the
		// count never drops below 0.
		boolean isRead = n.isRead();
		isOK = notices.deleteNotice(notice);
		if (isOK) {
			if (noticeUnreadCount > 0 && !isRead) {
				noticeUnreadCount--;
			}
			DatabaseManager.getInstance().deleteNotice(notice);
		}
		return isOK;
	}

	/**
	 * Read a Specified Notice
	 * 
	 * @param noticeID
	 *            the notice ID
	 * @return the notice information
	 */
	public Notice getNotice(String noticeID) {
		if (noticeID == null) {
			return null;
		}
		return notices.getNotice(noticeID);
	}

	/**
	 * get notices with paging
	 * 
	 * @param offset
	 *            start position
	 * @param limite
	 *            number of records
	 * @return notice list
	 */
	public ArrayList<Notice> getNotices(int offset, int limite) {
		return notices.getNotices(offset, limite);
	}

	/**
	 * upgraded notice list
	 * 
	 * @param noti
	 *            the notice list
	 * @return the operation
	 */
	public boolean setNotices(ArrayList<Notice> noti) {
		boolean isOK = false;
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return isOK;
		}
		// A null or empty list is refused and nothing changes.
		if (noti == null || noti.size() == 0) {
			return isOK;
		}
		isOK = notices.setNotices(noti) != null;
		if (isOK) {
			DatabaseManager.getInstance().updateNotices(noti);
		}
		return isOK;
	}

	/**
	 * reader notice list
	 * 
	 * @return notice list
	 */
	public ArrayList<Notice> getNotices() {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return null;
		}
		// An empty cache is replaced by a fresh list read from the database for this user.
		if (notices == null || notices.getSize() == 0) {
			notices = new NoticeList();
			notices.setNotices(DatabaseManager.getInstance().readNotices(id));
		}
		return notices.getNotices();
	}

	/**
	 * reader notice version number
	 * 
	 * @return version number
	 */
	public int getNoticesVersion() {
		return notices.getVersion();
	}

	public int getPushUnreadCount() {
		return getNoticeUnreadCount() + getChatUnreadCount();
	}

	/**
	 * @return the chatUnreadCount
	 */
	public int getChatUnreadCount() {
		// Counts conversations with unread messages, not messages. Returns 0 until the chat login
		// succeeds.
		if (BoxApplication.getInstance().getHxLoginSuccess()) {
			return EMChatManager.getInstance().getConversationsUnread().size();
		} else {
			return 0;
		}
	}

	/**
	 * @return the chatCount
	 */
	public int getChatCount() {
		if (BoxApplication.getInstance().getHxLoginSuccess()) {
			return HXSDKHelper.getInstance().loadConversationsWithRecentChat()
					.size();
		} else {
			return 0;
		}
	}

	/**
	 * @return the noticeUnreadCount
	 */
	public int getNoticeUnreadCount() {
		// 0 means "not yet counted", so a real 0 is recounted on every call: from the database
		// when the cache is empty, else from the cached notices.
		if (noticeUnreadCount == 0) {
			if (notices == null || notices.getSize() == 0) {
				noticeUnreadCount = (int) DatabaseManager.getInstance().getUnReadNoticeNum(UserManager.getInstance().getUserID());
			} else {
				ArrayList<Notice> notices = getNotices();
				for (Notice notice : notices) {
					if (notice != null && !notice.isRead()) {
						noticeUnreadCount++;
					}
				}
			}
		}
		return noticeUnreadCount;
	}

	/**
	 * 公告未读加一，并刷新角标
	 * 
	 * @return
	 */
	public int addNoticeUnreadCount() {
		// Initializes the count before adding. With 3 unread in the database and the field at 0,
		// the result is 4 rather than 1.
		getNoticeUnreadCount();
		noticeUnreadCount++;
		ShortcutBadger.with(context.getApplicationContext()).count(
				getPushUnreadCount());
		return noticeUnreadCount;
	}

	/**
	 * 公告未读置为0，并刷新角标
	 */
	public void resetChatUnreadCount() {
		// Resets the notice cache and the notice count; the chat count is untouched. The badge
		// then shows the chat unread only.
		reset();
		ShortcutBadger.with(context.getApplicationContext()).count(
				getPushUnreadCount());
	}

	public void clearNoticeUnreadCount(String notice) {
		if (getNoticeUnreadCount() > 0) {
			boolean isOk = notices.updateNoticeToRead(notice);
			// The count drops only when the cache actually marked the notice read.
			if (isOk) {
				DatabaseManager.getInstance().updateNoticeToRead(
						UserManager.getInstance().getUserID(), notice);
				noticeUnreadCount--;
			}
		}
	}

	/**
	 * Stores a chat message (a new one or a changed one) under its conversation: the message's
	 * other person for the current user (SubmittingChatMessageTask passes the user's own id).
	 */
	public boolean updateChatMessage(String targetId, ChatMessage msg) {
		String id = UserManager.getInstance().getUserID();
		Person target = msg == null ? null : msg.getTarget(id);
		if (id == null || targetId == null || target == null) {
			return false;
		}
		msg.setTargetId(target.getID());
		return DatabaseManager.getInstance().updateChatMessage(msg);
	}

	public boolean deleteChatMessage(String targetId, String msgId) {
		if (UserManager.getInstance().getUserID() == null) {
			return false;
		}
		return DatabaseManager.getInstance().deleteChatMessage(targetId, msgId);
	}

	/**
	 * The chat messages with one person, newest first, at most limit from position offset on.
	 */
	public ArrayList<ChatMessage> getChatMessages(String personID, int offset, int limit) {
		if (UserManager.getInstance().getUserID() == null || personID == null) {
			return null;
		}
		return page(DatabaseManager.getInstance().readChatMessages(personID), offset, limit);
	}

	/**
	 * The latest message of each conversation, newest first, at most limit from position offset on.
	 */
	public ArrayList<ChatMessage> getRecentChatMessages(int offset, int limit) {
		if (UserManager.getInstance().getUserID() == null) {
			return null;
		}
		ArrayList<ChatMessage> recent = new ArrayList<ChatMessage>();
		HashSet<String> targets = new HashSet<String>();
		ArrayList<ChatMessage> msgs = DatabaseManager.getInstance().readChatMessages(null);
		if (msgs != null) {
			for (ChatMessage msg : msgs) {
				if (targets.add(msg.getTargetId())) {
					recent.add(msg);
				}
			}
		}
		return page(recent, offset, limit);
	}

	public boolean updateLessonReview(LessonReview review) {
		if (UserManager.getInstance().getUserID() == null) {
			return false;
		}
		return DatabaseManager.getInstance().updateLessonReview(review);
	}

	public boolean deleteLessonReview(LessonReview review) {
		if (UserManager.getInstance().getUserID() == null || review == null) {
			return false;
		}
		return DatabaseManager.getInstance().deleteLessonReview(review.getID());
	}

	/**
	 * The stored lesson reviews, at most limit from position offset on.
	 */
	public ArrayList<LessonReview> getLessonReviews(int offset, int limit) {
		String id = UserManager.getInstance().getUserID();
		if (id == null) {
			return null;
		}
		return page(DatabaseManager.getInstance().readLessonReviews(id), offset, limit);
	}

	/** At most limit items of the list from position offset on; null for a null list. */
	private static <T> ArrayList<T> page(ArrayList<T> list, int offset, int limit) {
		if (list == null) {
			return null;
		}
		ArrayList<T> page = new ArrayList<T>();
		for (int i = Math.max(offset, 0); i < list.size() && page.size() < limit; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	public void reset() {
		if (notices != null) {
			notices.reset();
		}
		noticeUnreadCount = 0;
	}

}
