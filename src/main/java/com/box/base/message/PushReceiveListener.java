package com.box.base.message;

import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.LessonReview;
import com.box.yyej.sqlite.db.Push;

/**
 * Screen in front that the push receiver tells about what arrived.
 */
public interface PushReceiveListener {

	void chatMessageReceive(ChatMessage message);

	void pushReceive(Push push);

	void pushNoticeReceive(Push push);

	void lessonReviewReceive(LessonReview lessonReview);
}
