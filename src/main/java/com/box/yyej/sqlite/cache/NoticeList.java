package com.box.yyej.sqlite.cache;

import com.box.yyej.sqlite.db.Notice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The system notices held in memory by PushManager, newest first.
 */
public class NoticeList {

	private ArrayList<Notice> notices = new ArrayList<Notice>();
	private int version;

	private static final Comparator<Notice> NEWEST_FIRST = new Comparator<Notice>() {
		@Override
		public int compare(Notice a, Notice b) {
			long ta = a.getTimeSend() == null ? 0 : a.getTimeSend().getTime();
			long tb = b.getTimeSend() == null ? 0 : b.getTimeSend().getTime();
			return ta < tb ? 1 : ta > tb ? -1 : 0;
		}
	};

	public int getVersion() {
		return version;
	}

	public int getSize() {
		return notices.size();
	}

	public ArrayList<Notice> getNotices() {
		return notices;
	}

	/**
	 * At most limit notices from position offset on; empty past the end.
	 */
	public ArrayList<Notice> getNotices(int offset, int limit) {
		ArrayList<Notice> page = new ArrayList<Notice>();
		for (int i = Math.max(offset, 0); i < notices.size() && page.size() < limit; i++) {
			page.add(notices.get(i));
		}
		return page;
	}

	public Notice getNotice(String id) {
		int index = indexOf(id);
		return index < 0 ? null : notices.get(index);
	}

	/**
	 * Adds the notices, each replacing the one of the same id; a null list is refused.
	 * 
	 * @return the notices now held, or null when refused
	 */
	public ArrayList<Notice> setNotices(ArrayList<Notice> list) {
		if (list == null) {
			return null;
		}
		for (Notice notice : list) {
			put(notice);
		}
		Collections.sort(notices, NEWEST_FIRST);
		return notices;
	}

	/**
	 * Replaces the notice of the same id, or adds it. A notice without an id is refused.
	 */
	public boolean updateNotice(Notice notice) {
		if (!put(notice)) {
			return false;
		}
		Collections.sort(notices, NEWEST_FIRST);
		return true;
	}

	/**
	 * @return false when no notice has this id
	 */
	public boolean deleteNotice(String id) {
		int index = indexOf(id);
		if (index < 0) {
			return false;
		}
		notices.remove(index);
		return true;
	}

	/**
	 * Marks the notice read.
	 * 
	 * @return false when there is no such notice or it was read already
	 */
	public boolean updateNoticeToRead(String id) {
		Notice notice = getNotice(id);
		if (notice == null || notice.isRead()) {
			return false;
		}
		notice.setRead(true);
		return true;
	}

	public void reset() {
		notices.clear();
		version = 0;
	}

	private boolean put(Notice notice) {
		if (notice == null || notice.getID() == null) {
			return false;
		}
		int index = indexOf(notice.getID());
		if (index >= 0) {
			notices.set(index, notice);
		} else {
			notices.add(notice);
		}
		return true;
	}

	private int indexOf(String id) {
		if (id != null) {
			for (int i = 0; i < notices.size(); i++) {
				if (id.equals(notices.get(i).getID())) {
					return i;
				}
			}
		}
		return -1;
	}
}
