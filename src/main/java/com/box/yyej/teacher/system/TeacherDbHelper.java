/*
 * Wraps user and push-message storage work in RxJava observables that run on the io scheduler and
 * deliver on the Android main thread. Each public method hands a Callable to makeObservable.
 * Methods that return an Observable leave subscribing to the caller, while saveUser,
 * savePushMessage, readAllPushMessage, clear and clearByLoginOut subscribe at once and discard the
 * result. Storage is delegated to UserManager, PushMessageManager and DBFlow's Delete. saveTeacher
 * and clearByLoginOut change the user cached in UserManager synchronously, before their background
 * work runs.
 */
package com.box.yyej.teacher.system;

import android.text.TextUtils;
import android.util.Log;

import com.box.yyej.base.db.bean.PushMessage;
import com.box.yyej.base.db.bean.Student;
import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.db.cache.HistoryLocation;
import com.box.yyej.base.db.cache.HistorySearch;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 数据库管理器
 *
 */

public class TeacherDbHelper {
    private static final String TAG = "StudentDbHelper";
    /**
     * Volatile backing field for the double-checked lazy singleton in getInstance.
     */
    private static volatile TeacherDbHelper manager;

    public static TeacherDbHelper getInstance() {
        if (manager == null) {
            synchronized (TeacherDbHelper.class) {
                if (manager == null) {
                    manager = new TeacherDbHelper();
                }
            }
        }
        return manager;
    }

    /**
     * Runs func once per subscription and emits its single result through onNext; that is the only
     * signal ever sent. An exception from func is logged instead of being passed to the
     * subscriber, so nothing is emitted in that case. subscribeOn(io) moves the call off the main
     * thread, and observeOn(mainThread) delivers the value back on it.
     */
    private static <T> rx.Observable<T> makeObservable(final Callable<T> func) {
        return rx.Observable.create(
                new rx.Observable.OnSubscribe<T>() {
                    @Override
                    public void call(rx.Subscriber<? super T> subscriber) {
                        try {
                            subscriber.onNext(func.call());
                        } catch (Exception ex) {
                            Log.e(TAG, "Error reading from the database", ex);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void saveUser(final Teacher teacher) {
        // Only a teacher with a non-empty password replaces the cached user; the database write
        // below happens either way.
        if (!TextUtils.isEmpty(teacher.password)) {
            UserManager.getInstance().setUser(teacher);
        }
        // Subscribing starts the write at once, and its Boolean result is discarded.
        saveTeacher(teacher)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Teacher getUser() {
        return UserManager.getInstance().getUser();
    }

    public Observable<Boolean> saveTeacher(final Teacher teacher) {
        if (!TextUtils.isEmpty(teacher.password)) {
            UserManager.getInstance().setUser(teacher);
        }
        return makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().saveUser(teacher);
            }
        });
    }

    public Observable<List<PushMessage>> queryPushMessageList() {
        return makeObservable(new Callable<List<PushMessage>>() {
            @Override
            public List<PushMessage> call() {
                // May emit null when no user is logged in, because PushMessageManager returns null
                // then.
                return PushMessageManager.getInstance().queryPushMessageList();
            }
        });
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void savePushMessage(final PushMessage message) {
        // Subscribed immediately, so the save runs on io and nothing reports whether it succeeded.
        makeObservable(new Callable<Void>() {
            @Override
            public Void call() {
                PushMessageManager.getInstance().savePushMessage(message);
                return null;
            }
        }).subscribe();
    }

    public Observable<Boolean> deletePushMessage(final PushMessage message) {
        return makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PushMessageManager.getInstance().deletePushMessage(message);
                // Always true once delete returns; a failure throws, is logged by makeObservable
                // and emits nothing.
                return true;
            }
        });
    }

    public Observable<Long> queryMessageUnreadCount() {
        return makeObservable(new Callable<Long>() {
            @Override
            public Long call() {
                // 0 when no user is logged in.
                return PushMessageManager.getInstance().queryUnreadCount();
            }
        });
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void readAllPushMessage() {
        makeObservable(new Callable<Void>() {
            @Override
            public Void call() {
                PushMessageManager.getInstance().readAllPushMessage();
                return null;
            }
        }).subscribe();
    }

    public Observable<Boolean> clearPushMessage() {
        return makeObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Removes the push messages of every account, not only the current user's.
                Delete.tables(PushMessage.class);
                return true;
            }
        });
    }

    public void clear() {
        makeObservable(new Callable<Void>() {
            @Override
            public Void call() {
                // Empties all five tables, push messages included, for every account.
                Delete.tables(
                        Student.class,
                        Teacher.class,
                        PushMessage.class,
                        HistoryLocation.class,
                        HistorySearch.class);
                return null;
            }
        })
                .subscribe();
    }

    public void clearByLoginOut() {
        // Cleared synchronously, so the cached user is gone as soon as this method returns, before
        // the delete runs on io.
        UserManager.getInstance().setUser(null);
        makeObservable(new Callable<Void>() {
            @Override
            public Void call() {
                // Unlike clear, this keeps the PushMessage rows; queries for them filter by
                // account.
                Delete.tables(
                        Student.class,
                        Teacher.class,
                        HistoryLocation.class,
                        HistorySearch.class);

                // Cleared once more after the tables are emptied, this time on the io thread.
                UserManager.getInstance().setUser(null);
                return null;
            }
        }).subscribe();
    }
}
