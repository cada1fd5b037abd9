/*
 * Builds a ResponseResult from a response, with state from "code" (default -1) and remark from
 * "subMessage". Only when a "data" object exists does it add, as data, a merged list of teachers
 * and students. Teachers are appended before students and the merged list is then reordered. A
 * parse exception discards the result and returns null.
 */
package com.box.yyej.teacher.task.executer;

import com.box.base.task.executer.ExecuterListener;
import com.box.yyej.data.ResponseResult;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Teacher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Parses the teacher and student lists of a response into one list sorted by distance.
 */
public class GettingStudentListPageExecuter extends BaseExecuter {

    public GettingStudentListPageExecuter(String executerTag, String params,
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
            JSONObject job = jo.optJSONObject("data");
            if (job != null) {
                // Double.compare yields ascending distance; for example, 2.0, 0.8 and 5.3 become
                // 0.8, 2.0, 5.3. It also places NaN after every number.
                Comparator<Person> comparator = new Comparator<Person>() {
                    @Override
                    public int compare(Person s1, Person s2) {
                        return Double.compare(s1.getDistance(), s2.getDistance());
                    }
                };
                ArrayList<Person> personList = new ArrayList<Person>();
                ArrayList<Teacher> temp = Teacher
                        .createTeacherList(job.optJSONArray("teacherList"));
                // The null checks let either list be absent; a response with neither list leaves
                // an empty list as data.
                if (temp != null) {
                    personList.addAll(temp);
                }
                ArrayList<Student> stemp = Student
                        .createStudentList(job.optJSONArray("studentList"));
                if (stemp != null) {
                    personList.addAll(stemp);
                }
                // Collections.sort is stable, so people at equal distances keep teachers ahead of
                // students.
                Collections.sort(personList, comparator);
                result.setData(personList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
