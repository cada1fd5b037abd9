/*
 * Builds explicit Intents that open the teacher app's screens, one static factory per destination,
 * and returns them without starting anything, so the caller must pass each result to startActivity
 * or startActivityForResult. Each method names its target Activity and stores its arguments as
 * extras under literal string keys, and the receiving screen finds a value only under that exact
 * key. Some builders chain to others: both web-page variants start from the single-url builder,
 * the online-service chat goes through the person chat builder, and one course-record overload
 * forwards to the other. The class keeps no state, so calls can be made in any order.
 */
package com.box.yyej.teacher.utils;

import android.content.Context;
import android.content.Intent;

import com.box.yyej.activity.IjkFullVideoActivity;
import com.box.yyej.activity.LookMapActivity;
import com.box.yyej.config.CommonConfig;
import com.box.yyej.data.Course;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Person;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.teacher.activity.AccountActivity;
import com.box.yyej.teacher.activity.AddCourseActivity;
import com.box.yyej.teacher.activity.ArrangeCourseActivity;
import com.box.yyej.teacher.activity.ArrangeCourseHomeActivity;
import com.box.yyej.teacher.activity.ArrangeCourseListActivity;
import com.box.yyej.teacher.activity.AssignHomeworkActivity;
import com.box.yyej.teacher.activity.BaseInfoActivity;
import com.box.yyej.teacher.activity.CertificationActivity;
import com.box.yyej.teacher.activity.ChattingActivity;
import com.box.yyej.teacher.activity.ConsultationWithdrawNoticeActivity;
import com.box.yyej.teacher.activity.CourseInteractionActivity;
import com.box.yyej.teacher.activity.CoursePublishStepActivity;
import com.box.yyej.teacher.activity.DeleteChatNoticeActivity;
import com.box.yyej.teacher.activity.DeleteSysNoticeActivity;
import com.box.yyej.teacher.activity.FindStudentActivity;
import com.box.yyej.teacher.activity.InformActivity;
import com.box.yyej.teacher.activity.LocalVideoActivity;
import com.box.yyej.teacher.activity.LoginActivity;
import com.box.yyej.teacher.activity.MainTabActivity;
import com.box.yyej.teacher.activity.MediaUploadProgressActivity;
import com.box.yyej.teacher.activity.MoreActivityInfoActivity;
import com.box.yyej.teacher.activity.MyInviteCodeActivity;
import com.box.yyej.teacher.activity.MyLessonTableActivity;
import com.box.yyej.teacher.activity.MyMediaActivity;
import com.box.yyej.teacher.activity.MyStudentActivity;
import com.box.yyej.teacher.activity.NoticeDetailsActivity;
import com.box.yyej.teacher.activity.OrderDetailsActivity;
import com.box.yyej.teacher.activity.OrderListActivity;
import com.box.yyej.teacher.activity.PublishCourseActivity;
import com.box.yyej.teacher.activity.RemindActivity;
import com.box.yyej.teacher.activity.RentalTeachingActivity;
import com.box.yyej.teacher.activity.SameCityTeacherActivity;
import com.box.yyej.teacher.activity.SelectSubjectActivity;
import com.box.yyej.teacher.activity.SetTeachAddressActivity;
import com.box.yyej.teacher.activity.SettingActivity;
import com.box.yyej.teacher.activity.StuVisitAddressActivity;
import com.box.yyej.teacher.activity.StudyInfoActivity;
import com.box.yyej.teacher.activity.TeachAddressActivity;
import com.box.yyej.teacher.activity.TeachAreaActivity;
import com.box.yyej.teacher.activity.TeacherDetailsActivity;
import com.box.yyej.teacher.activity.TeachingLocationActivity;
import com.box.yyej.teacher.activity.TelephoneCounselingActivity;
import com.box.yyej.teacher.activity.WebViewActivity;
import com.box.yyej.teacher.activity.WithdrawalsCashActivity;

import java.util.ArrayList;

/**
 * 统一管理界面的跳转
 *
 */
public class IntentControl {

    /**
     * 转向登录
     */
    public static Intent toLogin(Context context) {
        // The intent carries no extras, so the login screen starts with nothing passed in from the
        // caller.
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * 转向主界面，tab 为要显示的标签
     */
    public static Intent toMainTab(Context context, int tab) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // The tab index is stored as an int under "tab" and is not range-checked here; the lesson
        // table, media and order list builders use the same key, each for its own screen.
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向webView页面
     */
    public static Intent toWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The url goes in as given, with no encoding or null check; a null url is stored as a null
        // extra under "url".
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 转向webView页面，标题栏右边的文字打开另一个页面
     */
    public static Intent toWebView(Context context, String url, String rightText, String rightUrl) {
        // Starting from the single-url builder keeps the "url" extra identical, and the two
        // title-bar extras are layered on top of it.
        Intent intent = toWebView(context, url);
        intent.putExtra("right_text", rightText);
        intent.putExtra("right_url", rightUrl);
        return intent;
    }

    /**
     * 转向可分享的webView页面
     */
    public static Intent toShareWebView(Context context, String url, String title, String detail) {
        // Built on the same base as the title-bar variant but adds only the share extras, so no
        // single call here produces a page with both share data and a right-side link.
        Intent intent = toWebView(context, url);
        intent.putExtra("share_title", title);
        intent.putExtra("share_detail", detail);
        return intent;
    }

    /**
     * 转向老师详情
     */
    public static Intent toTeacherDetail(Context context, String id) {
        Intent intent = new Intent(context, TeacherDetailsActivity.class);
        // The key here is camel case "teacherId", while student ids elsewhere in this class use
        // "student_id" or "id".
        intent.putExtra("teacherId", id);
        return intent;
    }

    /**
     * 转向编辑课程，type 为课程类型
     */
    public static Intent toAddCourse(Context context, Course course, int type) {
        Intent intent = new Intent(context, AddCourseActivity.class);
        // The Course is stored whole as one extra, so Course must be a type Intent.putExtra
        // accepts, such as Parcelable or Serializable.
        intent.putExtra("data", course);
        // The course type travels separately from the Course object, so the screen reads it under
        // "courseType" even when "data" holds a course.
        intent.putExtra("courseType", type);
        return intent;
    }

    /**
     * 转向设置
     */
    public static Intent onSettingClick(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    /**
     * 转向我的账户
     */
    public static Intent toAccount(Context context) {
        return new Intent(context, AccountActivity.class);
    }

    /**
     * 转向提现，type 0 为现金，1 为奖励
     */
    public static Intent toWithdrawalsCash(Context context, float amount, int type) {
        Intent intent = new Intent(context, WithdrawalsCashActivity.class);
        // The amount is sent as text, not as a float, so the screen must read it with
        // getStringExtra and parse it; for example 12.5f becomes "12.5", while 10000000f becomes
        // "1.0E7" because Float.toString switches to exponent form from 10^7 upward.
        intent.putExtra("account_balance", String.valueOf(amount));
        // The type is passed through as an int with no check that it is one of the documented
        // values.
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 转向订单的排课列表
     */
    public static Intent toArrageCourseList(Context context, String orderId, String studentId, String headUrl) {
        // This overload opens the same list screen as the lesson-list overload below but with a
        // different set of extras: the order id, the student id, and the student's head image
        // under the generic "url" key.
        Intent intent = new Intent(context, ArrangeCourseListActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("url", headUrl);
        return intent;
    }

    /**
     * 排课结果：返回排课列表的课次及当前课次
     */
    public static Intent toArrangeCourseList(Context context, ArrayList<Lesson> lessons, int position) {
        Intent intent = new Intent(context, ArrangeCourseListActivity.class);
        // putParcelableArrayListExtra only accepts a list whose elements are Parcelable, which
        // Lesson must therefore be.
        intent.putParcelableArrayListExtra("lesson_list", lessons);
        // The position is stored as given; nothing here ties it to the size of the lesson list.
        intent.putExtra("position", position);
        return intent;
    }

    /**
     * 转向排课
     */
    public static Intent toArrangeCourse(Context context, String lessonTableId, ArrayList<Lesson> lessons, Lesson lesson, int position, int lessonDuration) {
        Intent intent = new Intent(context, ArrangeCourseActivity.class);
        // The arrange screen gets the lesson table id, the full lesson list, the single lesson
        // being arranged, its position and the lesson duration, each under its own key.
        intent.putExtra("lesson_table_id", lessonTableId);
        intent.putParcelableArrayListExtra("lesson_list", lessons);
        intent.putExtra("lesson", lesson);
        intent.putExtra("position", position);
        // The duration is stored as a plain int; its unit is not fixed here.
        intent.putExtra("lesson_duration", lessonDuration);
        return intent;
    }

    /**
     * 转向待排课学生
     */
    public static Intent toArrangeCourseHome(Context context) {
        return new Intent(context, ArrangeCourseHomeActivity.class);
    }

    /**
     * 转向布置作业
     */
    public static Intent toAssignHomework(Context context, Lesson lesson, LessonTable lessonTable, String studentId, String orderId) {
        Intent intent = new Intent(context, AssignHomeworkActivity.class);
        // Keys mix styles: "lesson", "lesson_table" and "student_id" use snake case while
        // "orderId" is camel case, matching the order extras in the other builders.
        intent.putExtra("lesson", lesson);
        intent.putExtra("lesson_table", lessonTable);
        intent.putExtra("student_id", studentId);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * 转向基本资料
     */
    public static Intent toBaseInfo(Context context) {
        return new Intent(context, BaseInfoActivity.class);
    }

    /**
     * 转向资质认证
     */
    public static Intent toCertification(Context context) {
        return new Intent(context, CertificationActivity.class);
    }

    /**
     * 转向协商退课通知
     */
    public static Intent toConsultationWithdrawNotice(Context context, String orderId) {
        Intent intent = new Intent(context, ConsultationWithdrawNoticeActivity.class);
        // Only the order id is passed.
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * 转向学生的课程记录
     */
    public static Intent toCourseInteraction(Context context, String studentId, String orderId) {
        Intent intent = new Intent(context, CourseInteractionActivity.class);
        // The same "student_id" and "orderId" keys as the assign-homework builder, so both screens
        // can be fed from the same pair of values.
        intent.putExtra("student_id", studentId);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * 转向学生的课程记录；课表由页面自己读取
     */
    public static Intent toCourseInteraction(Context context, LessonTable lessonTable, String orderId, String studentId) {
        // This overload takes orderId before studentId, and the call swaps them back into the
        // studentId, orderId order that the two-string builder expects.
        return toCourseInteraction(context, studentId, orderId);
    }

    /**
     * 转向授课信息
     */
    public static Intent toCoursePublishStep(Context context) {
        return new Intent(context, CoursePublishStepActivity.class);
    }

    /**
     * 转向删除会话
     */
    public static Intent toDeleteChatNotice(Context context) {
        return new Intent(context, DeleteChatNoticeActivity.class);
    }

    /**
     * 转向删除通知
     */
    public static Intent toDeleteSysNotice(Context context) {
        return new Intent(context, DeleteSysNoticeActivity.class);
    }

    /**
     * 转向找学生
     */
    public static Intent toFindStudent(Context context) {
        return new Intent(context, FindStudentActivity.class);
    }

    /**
     * 转向全屏播放视频
     */
    public static Intent toIjkFullVideoByPath(Context context, String path) {
        Intent intent = new Intent(context, IjkFullVideoActivity.class);
        // The video is located by the "path" string alone; nothing here checks whether it is a
        // local file or a remote address.
        intent.putExtra("path", path);
        return intent;
    }

    /**
     * 转向在线客服
     */
    public static Intent toImOnlineService(Context context) {
        // The customer-service contact is a fresh Person with only its id, taken from
        // CommonConfig.CHATTING_KF, and its display name set; it is not read from any stored
        // contact.
        Person kf = new Person();
        kf.setID(CommonConfig.CHATTING_KF);
        kf.setName("在线客服");
        // Routing through the person builder means the chat screen receives the service contact
        // exactly as it would any other Person.
        return toImPerson(context, kf);
    }

    /**
     * 转向与某人聊天
     */
    public static Intent toImPerson(Context context, Person person) {
        Intent intent = new Intent(context, ChattingActivity.class);
        // The whole Person object travels as one extra, so Person must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("person", person);
        return intent;
    }

    /**
     * 转向举报
     */
    public static Intent toInform(Context context, String personId) {
        Intent intent = new Intent(context, InformActivity.class);
        // The reported person's id goes under the generic key "id", the same key the student-info
        // builder uses for a student id on a different screen.
        intent.putExtra("id", personId);
        return intent;
    }

    /**
     * 转向本地视频
     */
    public static Intent toLocalVideo(Context context) {
        return new Intent(context, LocalVideoActivity.class);
    }

    /**
     * 转向地图查看地点
     */
    public static Intent toLookMap(Context context, ArrayList<Site> sites, String title) {
        Intent intent = new Intent(context, LookMapActivity.class);
        // The map screen gets every site in the list plus a title, both stored as given.
        intent.putParcelableArrayListExtra("sites", sites);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * 转向上传进度
     */
    public static Intent toMediaUploadProgress(Context context) {
        return new Intent(context, MediaUploadProgressActivity.class);
    }

    /**
     * 转向更多活动
     */
    public static Intent toMoreActivityInfo(Context context) {
        return new Intent(context, MoreActivityInfoActivity.class);
    }

    /**
     * 转向我的邀请码
     */
    public static Intent toMyInviteCode(Context context) {
        return new Intent(context, MyInviteCodeActivity.class);
    }

    /**
     * 转向我的课表
     */
    public static Intent toMyLessonTable(Context context, int tab) {
        Intent intent = new Intent(context, MyLessonTableActivity.class);
        // The tab index goes under "tab" here as in the main-tab builder, but only this
        // lesson-table screen reads this copy.
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向照片和视频
     */
    public static Intent toMyMedia(Context context, int tab) {
        Intent intent = new Intent(context, MyMediaActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向我的学生
     */
    public static Intent toMyStudent(Context context) {
        return new Intent(context, MyStudentActivity.class);
    }

    /**
     * 转向通知详情
     */
    public static Intent toNoticeDetails(Context context, Notice notice) {
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        // The notice object is stored whole, so Notice must be a type putExtra accepts.
        intent.putExtra("notice", notice);
        return intent;
    }

    /**
     * 转向订单详情
     */
    public static Intent toOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        // The order detail screen is keyed only by the order id string.
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * 转向订单列表
     */
    public static Intent toOrderList(Context context, int tab) {
        Intent intent = new Intent(context, OrderListActivity.class);
        // The list's starting tab goes under "tab", unchecked.
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向发布课程
     */
    public static Intent toPublishCourse(Context context, String title, int type) {
        Intent intent = new Intent(context, PublishCourseActivity.class);
        // The "type" key is also used by the withdrawal builder, with a different meaning on a
        // different screen.
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 转向上课提醒
     */
    public static Intent toRemind(Context context) {
        return new Intent(context, RemindActivity.class);
    }

    /**
     * 转向租用教学点
     */
    public static Intent toRentalTeaching(Context context) {
        return new Intent(context, RentalTeachingActivity.class);
    }

    /**
     * 转向同城老师
     */
    public static Intent toSameCityTeacher(Context context) {
        return new Intent(context, SameCityTeacherActivity.class);
    }

    /**
     * 转向选择科目
     */
    public static Intent toSelectSubject(Context context) {
        return new Intent(context, SelectSubjectActivity.class);
    }

    /**
     * 转向设置上课地址；没有地址时为添加
     */
    public static Intent toSetTeachAddress(Context context, Site site) {
        Intent intent = new Intent(context, SetTeachAddressActivity.class);
        // Skipping the put for a null site leaves "data" out of the extras entirely, so
        // hasExtra("data") is false in the add case; calling putExtra with a null Site would still
        // create the key.
        if (site != null) {
            intent.putExtra("data", site);
        }
        return intent;
    }

    /**
     * 转向学生上门地址
     */
    public static Intent toStuVisitAddress(Context context) {
        return new Intent(context, StuVisitAddressActivity.class);
    }

    /**
     * 转向学生资料
     */
    public static Intent toStudyInfo(Context context, String id) {
        Intent intent = new Intent(context, StudyInfoActivity.class);
        // The student id is stored under the generic "id" key.
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 转向授课地址
     */
    public static Intent toTeachAddress(Context context) {
        return new Intent(context, TeachAddressActivity.class);
    }

    /**
     * 转向授课区域
     */
    public static Intent toTeachArea(Context context) {
        return new Intent(context, TeachAreaActivity.class);
    }

    /**
     * 转向教学点
     */
    public static Intent toTeachingLocation(Context context, String uuid) {
        Intent intent = new Intent(context, TeachingLocationActivity.class);
        // The teaching location is identified by the "uuid" extra alone.
        intent.putExtra("uuid", uuid);
        return intent;
    }

    /**
     * 转向电话咨询
     */
    public static Intent toTelephoneCounseling(Context context) {
        // No extras are attached; the counseling screen opens in its default state.
        return new Intent(context, TelephoneCounselingActivity.class);
    }
}
