/*
 * Holds one student's details as plain mutable properties with no logic: each getter returns its
 * field and each setter overwrites it without checking. Nothing validates or copies the values, so
 * a caller sees exactly what was last set. Unset String fields read null.
 */
package com.box.yyej.teacher.bean;

public class StudentDetail {
    private String stuQuestion;
    private String stuName;
    private String couName;
    private String couMsg;
    private String couTime;
    /**
     * This is a primitive int, so an unset value reads 0 rather than null.
     */
    private int headId;

    public String getStuQuestion() {
        return stuQuestion;
    }

    public void setStuQuestion(String stuQuestion) {
        this.stuQuestion = stuQuestion;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getCouName() {
        return couName;
    }

    public void setCouName(String couName) {
        this.couName = couName;
    }

    public String getCouMsg() {
        return couMsg;
    }

    public void setCouMsg(String couMsg) {
        this.couMsg = couMsg;
    }

    public String getCouTime() {
        return couTime;
    }

    public void setCouTime(String couTime) {
        this.couTime = couTime;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }
}
