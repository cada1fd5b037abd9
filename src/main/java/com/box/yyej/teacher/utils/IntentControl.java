package com.box.yyej.teacher.utils;

import android.content.Context;
import android.content.Intent;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.db.bean.Address;
import com.box.yyej.base.db.bean.Article;
import com.box.yyej.base.ui.common.AppVersionActivity;
import com.box.yyej.base.ui.common.ArticleDetailActivity;
import com.box.yyej.base.ui.common.ChangePasswordActivity;
import com.box.yyej.base.ui.common.ChangePhoneActivity;
import com.box.yyej.base.ui.common.ChatActivity;
import com.box.yyej.base.ui.common.LoginActivity;
import com.box.yyej.base.ui.common.SearchAddressActivity;
import com.box.yyej.base.ui.common.SelectAddressActivity;
import com.box.yyej.base.ui.common.WebViewActivity;
import com.box.yyej.base.ui.view.ArticleListActivity;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.ui.AddCourseActivity;
import com.box.yyej.teacher.ui.AddCourseDateActivity;
import com.box.yyej.teacher.ui.AddTeachAdressActivity;
import com.box.yyej.teacher.ui.CertificationCenterActivity;
import com.box.yyej.teacher.ui.CommendDetailActivity;
import com.box.yyej.teacher.ui.CourseDateActivity;
import com.box.yyej.teacher.ui.CourseHistoryActivity;
import com.box.yyej.teacher.ui.CourseUpgradeActivity;
import com.box.yyej.teacher.ui.GuideActivity;
import com.box.yyej.teacher.ui.HistoryStudentActivity;
import com.box.yyej.teacher.ui.IntroductionActivity;
import com.box.yyej.teacher.ui.MainActivity;
import com.box.yyej.teacher.ui.MyAccountActivity;
import com.box.yyej.teacher.ui.MyQRImageActivity;
import com.box.yyej.teacher.ui.PhotoGalleryActivity;
import com.box.yyej.teacher.ui.PublishedCourseActivity;
import com.box.yyej.teacher.ui.RecommendCourseActivity;
import com.box.yyej.teacher.ui.SettingActivity;
import com.box.yyej.teacher.ui.SimpleWebActivity;
import com.box.yyej.teacher.ui.TeachAdressActivity;
import com.box.yyej.teacher.ui.TeachDateActivity;
import com.box.yyej.teacher.ui.TryOrderCourseActivity;
import com.box.yyej.teacher.ui.WithdrawActivity;

/**
 * 统一管理界面的跳转
 *
 */
public class IntentControl {
    /**
     * 转向主界面
     *
     * @param context
     * @return Intent
     */
    public static Intent toMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    /**
     * 转向主界面
     *
     * @param context
     * @param tab
     * @return Intent
     */
    public static Intent toMain(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        // The "tab" key is shared with toTryOrderCourse and toMyAccount. Each receiving activity
        // interprets the int on its own terms.
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向授课地址
     *
     * @param context
     * @return Intent
     */
    public static Intent toTeachAdress(Context context) {
        Intent intent = new Intent(context, TeachAdressActivity.class);
        return intent;
    }

    /**
     * 转向添加授课地址
     *
     * @param context
     * @return Intent
     */
    public static Intent toAddTeachAdress(Context context) {
        Intent intent = new Intent(context, AddTeachAdressActivity.class);
        return intent;
    }

    /**
     * 转向修改授课地址
     *
     * @param context
     * @return Intent
     */
    public static Intent toEditTeachAdress(Context context, Address adress) {
        // This is the same screen that toAddTeachAdress opens. Only the presence of the Address
        // under "data" sets the two calls apart.
        Intent intent = new Intent(context, AddTeachAdressActivity.class);
        intent.putExtra("data", adress);
        return intent;
    }

    /**
     * 转向地址选择
     *
     * @param context
     * @return
     */
    public static Intent toSelectAddress(Context context) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        return intent;
    }

    /**
     * 转向地址搜索
     *
     * @param context
     * @return
     */
    public static Intent toSearchAddress(Context context) {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        return intent;
    }

    /**
     * 转向登录
     *
     * @param context
     * @return Intent
     */
    public static Intent toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * 转向订单列表
     *
     * @param context
     * @return Intent
     */
    public static Intent toTryOrderCourse(Context context) {
        Intent intent = new Intent(context, TryOrderCourseActivity.class);
        return intent;
    }

    /**
     * 转向订单列表
     *
     * @param context
     * @param tab
     * @return Intent
     */
    public static Intent toTryOrderCourse(Context context, int tab) {
        Intent intent = new Intent(context, TryOrderCourseActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向我的账户
     *
     * @param context
     * @return Intent
     */
    public static Intent toMyAccount(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        return intent;
    }

    /**
     * 转向我的账户
     *
     * @param context
     * @param tab
     * @return Intent
     */
    public static Intent toMyAccount(Context context, int tab) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        intent.putExtra("tab", tab);
        return intent;
    }

    /**
     * 转向提现
     *
     * @param context
     * @return Intent
     */
    public static Intent toWithdraw(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        return intent;
    }

    /**
     * 转向webView页面
     *
     * @param context
     * @param url
     * @return Intent
     */
    public static Intent toWebView(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        // The url is passed unchanged, and a null url is stored as null.
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 转向webView页面
     *
     * @param context
     * @param url
     * @param webGoBack
     * @return Intent
     */
    public static Intent toWebView(Context context, String url, boolean webGoBack) {
        // Unlike the two-argument overload, this opens WebViewActivity rather than
        // SimpleWebActivity, and it adds the "web_go_back" flag.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web_go_back", webGoBack);
        return intent;
    }

    /**
     * 转向认证中心
     *
     * @param context
     * @return Intent
     */
    public static Intent toCertificatioinCenter(Context context) {
        Intent intent = new Intent(context, CertificationCenterActivity.class);
        return intent;
    }

    /**
     * 转向历史学生
     *
     * @param context
     * @return Intent
     */
    public static Intent toHistoryStudent(Context context) {
        Intent intent = new Intent(context, HistoryStudentActivity.class);
        return intent;
    }

    /**
     * 转向文章详情
     *
     * @param context
     * @param data
     * @return Intent
     */
    public static Intent toArticleDetail(Context context, Article data) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * 转向 授课时间安排
     *
     * @param context
     * @return Intent
     */
    public static Intent toTeachDate(Context context) {
        Intent intent = new Intent(context, TeachDateActivity.class);
        return intent;
    }

    /**
     * 转向PublishedCourseActivity
     *
     * @param context
     * @return
     */
    public static Intent toPublishedCourse(Context context) {
        Intent intent = new Intent(context, PublishedCourseActivity.class);
        return intent;
    }

    /**
     * 转向PublishedCourseActivity
     *
     * @param context
     * @return
     */
    public static Intent toPublishedCourse(Context context, Course data) {
        // This is the same screen as the one-argument overload. The Course under "data" is the
        // only difference.
        Intent intent = new Intent(context, PublishedCourseActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * 转向编辑
     *
     * @param context
     * @return
     */
    public static Intent toAddCourse(Context context, Course data) {
        Intent intent = new Intent(context, AddCourseActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * 转向修改密码
     *
     * @param context
     * @return Intent
     */
    public static Intent toChangePassword(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        return intent;
    }

    /**
     * 转向更换手机号
     *
     * @param context
     * @return Intent
     */
    public static Intent toChangePhone(Context context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        return intent;
    }


    /**
     * 转向课程上课时间
     *
     * @param context
     * @param id
     * @return Intent
     */
    public static Intent toCourseDate(Context context, long id) {
        // The course id travels under "id" as a long. It must be read back as a long, or the
        // default is returned.
        Intent intent = new Intent(context, CourseDateActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 转向课程上课时间
     *
     * @param context
     * @param data
     * @return Intent
     */
    public static Intent toAddCourseDate(Context context, ClassTime data, long id) {
        // Both "id" and "data" are set here, so the screen gets the ClassTime along with the id.
        Intent intent = new Intent(context, AddCourseDateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * Carries no "data" extra, unlike the ClassTime overload that opens the same screen. Here
     * "isFirst" is set instead.
     */
    public static Intent toAddCourseDate(Context context, long id, boolean isFirst) {
        Intent intent = new Intent(context, AddCourseDateActivity.class);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 转向课程上课时间
     *
     * @param context
     * @param classTime
     * @return Intent
     */
    public static Intent toCourseDate(Context context, ClassTime classTime) {
        // Only "data" is set, so CourseDateActivity gets no "id" extra on this path. The long
        // overload sets only "id".
        Intent intent = new Intent(context, CourseDateActivity.class);
        intent.putExtra("data", classTime);
        return intent;
    }

    /**
     * Passes the whole Order under "data". The long overload passes only "id", so the screen gets
     * one or the other, never both.
     */
    public static Intent toCourseHistory(Context context, Order order) {
        Intent intent = new Intent(context, CourseHistoryActivity.class);
        intent.putExtra("data", order);
        return intent;
    }

    public static Intent toCourseHistory(Context context, long id) {
        Intent intent = new Intent(context, CourseHistoryActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 转向设置
     *
     * @param context
     * @return Intent
     */
    public static Intent toSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    /**
     * 转向聊天
     *
     * @param context
     * @return Intent
     */
    public static Intent toChat(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        return intent;
    }

    /**
     * 关于
     *
     * @param context
     * @return Intent
     */
    public static Intent toAppVersion(Context context) {
        Intent intent = new Intent(context, AppVersionActivity.class);
        return intent;
    }

    public static Intent toTeacherDetail(Context context, long id) {
        // Stays empty when no user is stored, and the parameter is still appended with no value
        // after the equals sign.
        String access_token = "";
        if (TeacherDbHelper.getInstance().getUser() != null) {
            access_token = TeacherDbHelper.getInstance().getUser().accessToken;
        }
        // The address gets "?access_token=" appended as is, so it must not already carry a query
        // part. This goes through the three-argument toWebView, which opens WebViewActivity with
        // web_go_back set to true.
        return toWebView(context, TeacherService.getInstance().getTeacherDetailInApp(id) + "?access_token=" + access_token, true);
    }

    /**
     * 转向运营教程
     *
     * @param context
     * @return
     */
    public static Intent toGuide(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        return intent;
    }

    /**
     * Here "data" holds an int, while elsewhere the same key carries parcelable beans. Receivers
     * must read it with the matching type.
     */
    public static Intent toArticleList(Context context, int data) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * 课程升级
     *
     * @param context
     * @param orderId
     * @param courseId
     * @param subjectId
     * @return
     */
    public static Intent toCourseCommend(Context context, long orderId, long courseId, long subjectId) {
        // Opens CourseUpgradeActivity with the three ids under "order", "course" and "subject".
        // Renaming a key here breaks the receiving screen silently, because the extras lookup
        // falls back to a default.
        Intent intent = new Intent(context, CourseUpgradeActivity.class);
        intent.putExtra("order", orderId);
        intent.putExtra("course", courseId);
        intent.putExtra("subject", subjectId);
        return intent;
    }

    /**
     * 课程升级
     *
     * @param context
     * @param orderId
     * @param coursePromotionId
     * @param courseId
     * @param subjectId
     * @return
     */
    public static Intent toCourseCommend(Context context, long orderId, long coursePromotionId, long courseId, long subjectId) {
        // Same keys as the four-argument overload, plus "course_recommend" for the promotion id.
        // Keys must stay in step with what CourseUpgradeActivity reads.
        Intent intent = new Intent(context, CourseUpgradeActivity.class);
        intent.putExtra("order", orderId);
        intent.putExtra("course_recommend", coursePromotionId);
        intent.putExtra("course", courseId);
        intent.putExtra("subject", subjectId);
        return intent;
    }


    /**
     * 推荐详情
     *
     * @param context
     * @param orderId
     * @param courseId
     * @param subjectId
     * @return
     */
    public static Intent toCommendDetail(Context context, long orderId, long courseId, long subjectId) {
        // Uses the same three key names as toCourseCommend, but the target is
        // CommendDetailActivity.
        Intent intent = new Intent(context, CommendDetailActivity.class);
        intent.putExtra("order", orderId);
        intent.putExtra("course", courseId);
        intent.putExtra("subject", subjectId);
        return intent;
    }

    /**
     * 我的二维码
     *
     * @param context
     * @return
     */
    public static Intent toMyQRImage(Context context) {
        Intent intent = new Intent(context, MyQRImageActivity.class);
        return intent;
    }

    /**
     * 教师介绍
     *
     * @param context
     * @return
     */
    public static Intent toIntroduction(Context context) {
        Intent intent = new Intent(context, IntroductionActivity.class);
        return intent;
    }

    /**
     * 图片展示
     * @param context
     * @return
     */
    public static Intent toPhotoGallery(Context context) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        return intent;
    }

    /**
     * 课程推荐
     * @param context
     * @param trialApplyId
     * @param subjectId
     * @return
     */
    public static Intent toRecommendCourse(Context context, Long trialApplyId, Long subjectId) {
        // Long objects go in through the Serializable overload of putExtra rather than the long
        // one, so a null id is stored as null instead of failing on unboxing. The subject key here
        // is "subjectId", not the "subject" used by the upgrade and detail screens.
        Intent intent = new Intent(context, RecommendCourseActivity.class);
        intent.putExtra("trial_apply_id", trialApplyId);
        intent.putExtra("subjectId", subjectId);
        return intent;
    }


}
