/*
 * Fills the row from a Notice: its checked flag, title and content as text. A null notice or null
 * content gives empty strings, and the content is limited to two lines.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.box.yyej.sqlite.db.Notice;

/**
 * Row of the system-notice delete list: the notice's title and its text.
 */
public class DeleteSysNoticeItem extends DeleteNoticeItem<Notice> {

	public DeleteSysNoticeItem(Context context) {
		this(context, null);
	}

	public DeleteSysNoticeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentTv.setMaxLines(2);
	}

	@Override
	public void setValue(Notice notice) {
		show(notice, notice != null && notice.isChecked(), notice == null ? "" : notice.getTitle(),
				notice == null || notice.getContent() == null ? "" : notice.getContent().toString());
	}
}
