package com.box.yyej.teacher.system;

import android.text.TextUtils;
import android.util.Log;

import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.db.bean.Teacher_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * user
 *
 */

class UserManager {

    private static volatile UserManager manager;

    public static UserManager getInstance() {
        if (manager == null) {
            synchronized (UserManager.class) {
                if (manager == null) {
                    manager = new UserManager();
                }
            }
        }
        return manager;
    }

    private Teacher user;

    /**
     * Rejects a teacher without a non-zero id and returns false. Every valid record is saved, but
     * only one with a password replaces the cached user.
     */
    public boolean saveUser(Teacher teacher) {
        if (teacher.id == null || teacher.id.longValue() == 0L) {
            Log.e(UserManager.class.getSimpleName(), "the user not id...");
            return false;
        }
        if (!TextUtils.isEmpty(teacher.password)) {    // 是完整数据
            user = teacher;
        }
        teacher.save();
        return true;
    }

    /**
     * When nothing is cached, loads the teacher with the latest loginTime. Stays null if none has
     * one.
     */
    public Teacher getUser() {
        if (user == null) {
            synchronized (user == null ? this : user) {
                user = new Select()
                        .from(Teacher.class)
                        .where(Teacher_Table.loginTime.isNotNull())
                        .orderBy(Teacher_Table.loginTime, false)
                        .querySingle();
            }
        }
        return user;
    }

    public void setUser(Teacher teacher) {
        synchronized (user == null ? this : user) {
            this.user = teacher;
        }
    }
}
