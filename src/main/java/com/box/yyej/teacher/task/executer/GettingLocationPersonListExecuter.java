/*
 * Turns a JSON response into a ResponseResult whose data is a single list of teachers and students
 * ordered by distance. getResponse reads the state from "code" (default -1) and the remark from
 * "subMessage". Only when a "data" object exists does it build teachers from "teacherList" and
 * students from "studentList" and merge them. Any exception is printed and the method returns
 * null, so a caller gets null for a failed parse and a result without data when "data" is missing.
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

public class GettingLocationPersonListExecuter extends BaseExecuter {

    public GettingLocationPersonListExecuter(String executerTag, String params,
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
                // Sorts by ascending distance through Double.compare; for example, distances 4.0,
                // 1.5 and 2.2 come out as 1.5, 2.2, 4.0.
                Comparator<Person> comparator = new Comparator<Person>() {
                    @Override
                    public int compare(Person s1, Person s2) {
                        return Double.compare(s1.getDistance(), s2.getDistance());
                    }
                };
                ArrayList<Person> personList = new ArrayList<Person>();
                ArrayList<Teacher> temp = Teacher
                        .createTeacherList(job.optJSONArray("teacherList"));
                if (temp != null) {
                    personList.addAll(temp);
                }
                ArrayList<Student> stemp = Student
                        .createStudentList(job.optJSONArray("studentList"));
                if (stemp != null) {
                    personList.addAll(stemp);
                }
                // Collections.sort is stable, and teachers were added first, so at equal distances
                // teachers stay ahead of students.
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
