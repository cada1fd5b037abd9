/*
 * Observable model behind the teacher's own profile screen: identity, teaching and account
 * figures, several counters and a login flag. Every setter stores its value and then calls
 * notifyPropertyChanged with a fixed numeric id. After that signal, bound views read the value
 * through the paired @Bindable getter. Nothing is derived here; each field is set and read exactly
 * as given.
 */
package com.box.yyej.teacher.ui.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class MeFragmentModel extends BaseObservable {

    /* 姓名 */
    private String name;
    /* 科目 */
    private String subject;
    /* 教龄 */
    private int teachAge;
    /* 账户余额 */
    private float balance;
    /* 作业未处理数量 */
    private int waithandleCount;
    /* 老师认证状态 */
    private int authStatus;
    /* 老师学生统计数量 */
    private int teacherCount;
    /* 已发布的课程数量 */
    private int publishCourseCount;

    /* 记录老师是否登录 */
    private boolean isLogined;

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
        notifyPropertyChanged(25);
    }

    @Bindable
    public int getTeachAge() {
        return teachAge;
    }

    public void setTeachAge(int teachAge) {
        this.teachAge = teachAge;
        notifyPropertyChanged(27);
    }

    @Bindable
    public float getBalance() {
        return balance;
    }

    /**
     * Balance is kept as a float and handed to bindings unrounded.
     */
    public void setBalance(float balance) {
        this.balance = balance;
        notifyPropertyChanged(3);
    }

    @Bindable
    public int getWaithandleCount() {
        return waithandleCount;
    }

    public void setWaithandleCount(int waithandleCount) {
        this.waithandleCount = waithandleCount;
        notifyPropertyChanged(29);
    }

    @Bindable
    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
        notifyPropertyChanged(28);
    }

    @Bindable
    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * The certification status is stored as a raw int; no mapping to states is made here.
     */
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
        notifyPropertyChanged(2);
    }

    @Bindable
    public boolean isLogined() {
        return isLogined;
    }

    /**
     * Paired with the isLogined getter, following the is/set naming that data binding uses for a
     * boolean property.
     */
    public void setLogined(boolean logined) {
        isLogined = logined;
        notifyPropertyChanged(14);
    }

    @Bindable
    public int getPublishCourseCount() {
        return publishCourseCount;
    }

    public void setPublishCourseCount(int publishCourseCount) {
        this.publishCourseCount = publishCourseCount;
        notifyPropertyChanged(24);
    }
}
