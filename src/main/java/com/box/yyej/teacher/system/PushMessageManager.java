/*
 * Reads and updates the push messages stored with DBFlow for the current user. The list query, the
 * unread count and mark-all-read each filter on the belongAccount column by the user's username.
 * The user is fetched from UserManager on every call, so with no logged-in user the list is null,
 * the count is 0 and mark-all-read does nothing. Saving and deleting act on the given message
 * without any account filter.
 */
package com.box.yyej.teacher.system;

import com.box.yyej.base.bean.Person;
import com.box.yyej.base.db.bean.PushMessage;
import com.box.yyej.base.db.bean.PushMessage_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;

import java.util.List;

/**
 * 消息管理器
 *
 */
class PushMessageManager {

    private static volatile PushMessageManager manager;

    public static PushMessageManager getInstance() {
        if (manager == null) {
            synchronized (PushMessageManager.class) {
                if (manager == null) {
                    manager = new PushMessageManager();
                }
            }
        }
        return manager;
    }

    public List<PushMessage> queryPushMessageList() {
        Person user = UserManager.getInstance().getUser();
        // Ordered by id, highest first.
        return user == null ? null
                : new Select()
                .from(PushMessage.class)
                .where(PushMessage_Table.belongAccount.eq(user.username))
                .orderBy(PushMessage_Table.id, false)
                .queryList();
    }

    public void savePushMessage(PushMessage message) {
        message.save();
    }

    public void deletePushMessage(PushMessage message) {
        message.delete();
    }

    public long queryUnreadCount() {
        Person user = UserManager.getInstance().getUser();
        return user == null ? 0 : new Select()
                .from(PushMessage.class)
                .where(PushMessage_Table.unread.eq(true))
                .and(PushMessage_Table.belongAccount.eq(user.username))
                .count();
    }

    public void readAllPushMessage() {
        Person user = UserManager.getInstance().getUser();
        if (user != null) {
            // A single UPDATE sets unread to false, touching only this account's rows that are
            // still unread.
            new Update<>(PushMessage.class)
                    .set(PushMessage_Table.unread.is(false))
                    .where(PushMessage_Table.unread.eq(true))
                    .and(PushMessage_Table.belongAccount.eq(user.username))
                    .execute();
        }
    }
}
