/*
 * Parses one student from "data.student" into a ResponseResult, with state from "code" (default
 * -1) and remark from "subMessage". Any exception while parsing returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Student;

import org.json.JSONObject;

/**
 * 获取学生详细信息
 */
public class GettingStudentDetailExecuter extends BaseExecuter {

    public GettingStudentDetailExecuter(String executerTag, String params,
            ExecuterListener listener) {
        super(executerTag, params, listener);
    }

    @Override
    public ResponseResult getResponse(JSONObject jo) {
        ResponseResult result = null;
        try {
            result = new ResponseResult();
            result.setState(jo.optInt("code", -1));
            result.setRemark(jo.optString("subMessage", null));
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                // A missing or non-object "student" reaches createStudent as null.
                Student student = Student.createStudent(data.optJSONObject("student"));
                result.setData(student);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
