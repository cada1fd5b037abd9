/*
 * Retrofit interface listing the teacher app's REST endpoints, each addressed as WEBAPI/VERSION_1
 * plus a resource path. Every method returns an rx Observable, the type AutoLoginAdapterFactory in
 * this package adapts. Form methods pair @FormUrlEncoded with @Field; @Body methods send a
 * RequestBody or an object for the converter. Void is declared where no body is expected. @Headers
 * Cache-Control max-age values are cache lifetimes in seconds, for example 3600 for the full
 * subject list and 10 for articles and adverts.
 */
package com.box.yyej.teacher.api;

import com.box.yyej.base.bean.AppVersion;
import com.box.yyej.base.bean.CanTeachWeekTable;
import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.bean.Config;
import com.box.yyej.base.bean.Course;
import com.box.yyej.base.bean.CourseRecommend;
import com.box.yyej.base.bean.Lesson;
import com.box.yyej.base.bean.Notice;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.bean.ReasonOption;
import com.box.yyej.base.bean.ShareCopywriter;
import com.box.yyej.base.bean.TeacherDetail;
import com.box.yyej.base.bean.TeacherUserStat;
import com.box.yyej.base.bean.TrialApply;
import com.box.yyej.base.bean.WithdrawApply;
import com.box.yyej.base.db.bean.Address;
import com.box.yyej.base.db.bean.Advert;
import com.box.yyej.base.db.bean.Article;
import com.box.yyej.base.db.bean.ArticleComment;
import com.box.yyej.base.db.bean.Bill;
import com.box.yyej.base.db.bean.Subject;
import com.box.yyej.base.db.bean.Teacher;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 教师接口
 *
 * 业务数据由2部分组成：执行成功是业务数据，执行失败对应的错误码和错误信息
 *
 */
public interface TeacherApi {

    /**
     * API version segment placed after WEBAPI in every endpoint path.
     */
    String VERSION_1 = "v1";
    /**
     * Root path segment that starts every endpoint path.
     */
    String WEBAPI = "yyej-webapi";
    /**
     * Used both in the login() annotation and in AutoLoginAdapterFactory.login, which prefixes it
     * with a host. Changing it changes both the normal login and the automatic re-login.
     */
    String LOGIN_URL = WEBAPI + "/" + VERSION_1 + "/login";

    //<editor-fold desc="系统">

    /**
     * 获取app最新版本号
     * {
     * os_type":2
     * "status":1
     * "version_code": 1,
     * "app_download_url": "...",
     * "version_name": "1.0"
     * }
     * 0|系统编号|整型(tinyint 8)|not null|2|出错误预留|2：Android
     * 1|状态|整型(tinyint 8)|not null|1|出错误预留|枚举值：0-禁用，1-启用；
     * 2|版本号|整型(INT)|not null|1|出错误预留|
     * 3|版本名称|字符(varchar(50))|not null||出错误预留|
     * 4|下载地址|字符(varchar(250))|not null||出错误预留|
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/app_lastest_version")
    Observable<AppVersion> getAppVersion();

    /**
     * 系统配置
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/configs/system")
    Observable<Config> getSystemConfig();


    //</editor-fold>

    //<editor-fold desc="用户">

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST(LOGIN_URL)
    Observable<JsonObject> login(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("gt_cid") String gtCid);

    /**
     * 注销登录
     */
    @POST(WEBAPI + "/" + VERSION_1 + "/user/logout")
    Observable<Void> loginOut();

    /**
     * 客户端信息
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/gt")
    Observable<Void> sendGtCid(@Field("gt_cid") String gtCid);
    //</editor-fold>

    //<editor-fold desc="注册/忘记密码">

    /**
     * 检查Verify码
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/verify_code_check")
    Observable<Void> checkVerifyCode(@Field("phone") String phone,@Field("verify_code") String veryfi_code,@Field("type")int type);

    /**
     * 获取验证号码
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/verify_code_sendings")
    Observable<Void> getVeriCode(@Field("phone") String phone,@Field("type") int type);

    /**
     * 注册
     * 无返回内容
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/register")
    Observable<Void> register(@Field("username") String username,@Field("password") String password,
                              @Field("verify_code") String veriCode,@Field("gt_cid") String gtCid,
                              @Field("channel") String channel);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/password_reset")
    Observable<Void> forgetPassword(@Field("username") String username,@Field("password") String password,
                              @Field("verify_code") String veriCode);

    //</editor-fold>

    //<editor-fold desc="消息">
    /**
     * 消息通知
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/notice")
    Observable<List<Notice>> getNotice();

    //</editor-fold>

    //<editor-fold desc="订单">

    /**
     * 课程推荐
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders")
    Observable<Order> recommendCourse(@Field("trial_apply_id") long lTrialApply, @Field("course_id") long courseId, @Field("door_way") int door_way);

    /**
     * 订单列表
     *
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders")
    Observable<List<Order>> getOrderList();

    /**
     * 订单列表根据订单状态查询
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders")
    Observable<List<Order>> getOrderListByStatus(@Query("status") int status);

    /**
     * 订单结束
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/end")
    Observable<Order> endOrder(@Path("order_id") long lOrder,@Field("reason") String reason);

    /**
     * 同意订单
     */
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/agreement")
    Observable<Order> agreeOrder(@Path("order_id") long lOrder);

    /**
     * 拒绝订单
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/refusal")
    Observable<Order> refuseOrder(@Path("order_id") long lOrder,@Field("reason") String reason);
    //</editor-fold>

    //<editor-fold desc="教师">

    /**
     * 试课申请
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/trial_applies")
    Observable<List<TrialApply>> getTrialApplies();

    /**
     * 处理试课申请
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/trial_applies/process")
    Observable<Void> handleTryClass(@Field("trial_apply_id") List<Long> trialApplyId);

    /**
     * 课程推荐记录
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/course_recommend")
    Observable<CourseRecommend> getCourseRecommend(@Path("order_id") long lOrder);

    /**
     * 修改课程推荐
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/course_recommends/{recommend_id}")
    Observable<CourseRecommend> modifyCourseRecommend(@Path("recommend_id") long lRecommend,
    @Field("recommend_course_id") long lCourse,@Field("recommend_door_way") int door_way,@Field("recommend_reason") String reason);

    /**
     * 请求添加课程推荐
     *
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/course_recommends")
    Observable<CourseRecommend> addCourseRecommend(@Field("order_id") long lOrder,
                                                   @Field("recommend_course_id") long lCourse, @Field("recommend_door_way") int door_way, @Field("recommend_reason") String reason);

    /**
     * 撤回课程推荐
     */
    @DELETE(WEBAPI + "/" + VERSION_1 + "/user/teacher/course_recommends/{recommend_id}")
    Observable<CourseRecommend> callbackRecommend(@Path("recommend_id") long lRecommend);


    /**
     * 流水列表
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/account/bills")
    Observable<List<Bill>> bills( @Query("bill_type") int bill_type);

    /**
     * 提交提现申请
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/account/withdraw_applies")
    Observable<WithdrawApply> withdrawApplies(@Field("amount") double amount,@Field("out_account_type") int out_account_type,
                                              @Field("out_account_no") String out_account_no,@Field("out_account_name") String out_account_name,
                                              @Field("verify_code") String verify_code);

    /**
     * 获取课时
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/lessons")
    Observable<List<Lesson>> getLessons(@Path("order_id") long lOrder);

    /**
     * 签到课时
     */
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/lessons")
    Observable<Lesson> signLesson(@Path("order_id") long lOrder);

    /**
     * 删除课时
     */
    @DELETE(WEBAPI + "/" + VERSION_1 + "/user/teacher/lessons/{lesson_id}")
    Observable<Lesson> deleteLesson(@Path("lesson_id") long lLesson);

    /**
     * 查询教师可上课时间
     * {
     * "country_time_table": {
     * "mon": [30],
     * "tue": [23, 24, 27, 28, 29],
     * "wed": [23, 24, 25],
     * "thu": [23, 24, 25, 38],
     * "sat": [23, 24],
     * "sun": [23]
     * },
     * "custom_time_table": {
     * "mon": [23, 24],
     * "tue": [23, 24, 25]
     * }
     * }
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/can_teach_week_table")
    Observable<CanTeachWeekTable> getTeachDateList();

    /**
     * 默认可排课时间
     */
    @POST(WEBAPI + "/" + VERSION_1 +"/user/teacher/can_teach_week_table")
    Observable<JsonObject> setCanTeachTable(@Body CanTeachWeekTable table);

    /**
     * 我的课程
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/courses")
    Observable<ArrayList<Course>> getPublishedCourses(@Query("status")int status);

    /**
     * 添加我的课程
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/courses")
    Observable<Course> addCourse(@Field("subject_id") long lSubject, @Field("unit_price") int unitPrice,
                                 @Field("door_way") int door_way, @Field("description") String description);

    /**
     * 删除我的课程
     */
    @DELETE(WEBAPI + "/" + VERSION_1 + "/user/teacher/courses/{course_id}")
    Observable<Course> deleteCourse(@Path("course_id") long lCourse);

    /**
     * 修改我的课程
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/courses/{course_id}")
    Observable<Course> modifyCourse(@Path("course_id") long lCourse,
                                    @Field("subject_id") long lSubject,
                                    @Field("unit_price") int unitPrice,
                                    @Field("door_way") int door_way,
                                    @Field("description") String description);

    /**
     * 添加可排课时间
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/class_times")
    Observable<ClassTime>  addCourseTime(@Path("order_id") long lClass_time,
                                         @Field("week") int week,
                                         @Field("begin_time") String begin_time,
                                         @Field("end_time") String end_time);

    /**
     * 删除可排课时间
     */
    @DELETE(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/class_times/{class_time_id}")
    Observable<ClassTime>  deleteCourseTime(@Path("order_id") long lOrder,
                                            @Path("class_time_id") long lClass_time);

    /**
     * 修改可排课时间
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/class_times/{class_time_id}")
    Observable<ClassTime>  modifyCourseTime(@Path("order_id") long lOrder,
                                            @Path("class_time_id") long lClass_time,
                                            @Field("week") int week,
                                            @Field("begin_time") String begin_time,
                                            @Field("end_time") String end_time);

    /**
     * 获取可排课时间
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/orders/{order_id}/class_times")
    Observable<List<ClassTime>>  getCourseTimes(@Path("order_id") long lClass_time);




    //</editor-fold>

    //<editor-fold desc="教师接口">

    /**
     * 所有科目目录（get）
     */
    @Headers("Cache-Control: max-age=3600")
    @GET(WEBAPI + "/" + VERSION_1 + "/subjects")
    Observable<List<Subject>> subjects(@Query("type") int subjectType, @Query("min_hot") int hotLevelMin, @Query("order_by") String orderBy);

    /**
     * 原因选项（get）
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/reason_options")
    Observable<List<ReasonOption>> getReasonOption(@Query("type") byte type);

    /**
     * 科目目录（get）
     */
    @Headers("Cache-Control: max-age=600")
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/subjects")
    Observable<List<Subject>> getUserSubjects(@Query("type") int subjectType, @Query("min_hot") int hotLevelMin, @Query("order_by") String orderBy);

    /**
     * 分享文案
     *
     */
    @Headers("Cache-Control: max-age=300")
    @GET(WEBAPI + "/" + VERSION_1 + "/configs/share_app_teacher")
    Observable<ShareCopywriter> findShareCopywriter();

    /**
     * 所有科目类型（get）
     */
    @Headers("Cache-Control: max-age=300")
    @GET(WEBAPI + "/" + VERSION_1 + "/configs/subject_types")
    Observable<Map<Integer, String>> findSubjectCategories();

    /**
     * 所有动态
     */
    @Headers("Cache-Control: max-age=10")
    @GET(WEBAPI + "/" + VERSION_1 + "/articles/public")
    Observable<List<Article>> findArticles(@Query("type")Integer type);

    /**
     * 腾讯云配置
     */
    @Headers("Cache-Control: max-age=300")
    @GET(WEBAPI + "/" + VERSION_1 + "/configs/tencent_cloud")
    Observable<Map<Integer, String>> findTencentCloud();

    /**
     * 广告
     */
    @Headers("Cache-Control: max-age=10")
    @GET(WEBAPI + "/" + VERSION_1 + "/adverts/public")
    Observable<List<Advert>> findAdverts(@Query("show_type")Integer showType);



    /**
     * 文章详情
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/articles/public/{article_id}")
    Observable<Article> findArticleDetail(@Path("article_id") Long id);

    /**
     * 文章评论列表
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/articles/public/{article_id}/comments")
    Observable<List<ArticleComment>> findArticleComments(@Path("article_id") Long id);

    /**
     * 文章点赞
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/articles/{article_id}/admire")
    Observable<Void> admireArticle(@Path("article_id") long id,@Field("admire_status")  int admire_status);


    /**
     * 文章评论
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/comments")
    Observable<ArticleComment> submitArticleComment(@Field("article_id") long id,@Field("content") String content);

    /**
     * 提交预约
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/appointments")
    Observable<Void> createAppointment(@Field("article_type") int type, @Field("memo") String memo);

    /**
     * 获取评论
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/articles/public/{article_id}/comments")
    Observable<List<ArticleComment>> comments(@Path("article_id") int article_id);

    /**
     * 教师id_card
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/id_card")
    Observable<ResponseBody> findIDCard();

    /**
     * 教师我的照片墙
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/photoes")
    Observable<List<Photo>> findMyPhotos();

    /**
     * 教师推荐列表
     */
    @Headers("Cache-Control: max-age=300")
    @GET(WEBAPI + "/" + VERSION_1 + "/teachers/recommendation")
    Observable<List<Teacher>> getTeacherRecommendation();

    /**
     * 获取平台提现账户类型
     */
    @Headers("Cache-Control: max-age=300")
    @GET(WEBAPI + "/" + VERSION_1 + "/configs/out_account_types")
    Observable<Map<Integer, String>> findWithdrawAccountTypes();



    /**
     * 教师详情
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/teachers/public/{teacher_id}/detail")
    Observable<TeacherDetail> getTeacherDetail(@Path("teacher_id") long lTeacher);

    /**
     * 获取教师展示照片
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/teachers/public/{teacher_id}/photoes/public")
    Observable<List<Photo>> getTeacherPhotos(@Path("teacher_id") long lTeacher);

    /**
     * 教师统计
     */

    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/stat")
    Observable<TeacherUserStat> getTeacherStat();

    /**
     * 用户地址
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user/teacher/addresses")
    Observable<List<Address>> findUserAddresses();

    /**
     * 提交用户地址
     */
    @FormUrlEncoded
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/addresses")
    Observable<Address> setUserAddress(@Field("province") String province, @Field("city") String city,
                                       @Field("area") String area, @Field("address") String address,
                                       @Field("house_no") String house_no, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

    /**
     * 修改用户地址
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/addresses/{address_id}")
    Observable<Address> setUserAddress(@Path("address_id") Long addressId, @Field("province") String province, @Field("city") String city,
                                       @Field("area") String area, @Field("address") String address,
                                       @Field("house_no") String house_no, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

    /**
     * 删除用户地址
     */
    @DELETE(WEBAPI + "/" + VERSION_1 + "/user/teacher/addresses/{address_id}")
    Observable<Void> deleteUserAddresses(@Path("address_id") Long addressId);

    /**
     * 获取用户信息
     * {
     * "login_record": [],
     * "user": {
     *
     * }
     * }
     */
    @GET(WEBAPI + "/" + VERSION_1 + "/user")
    Observable<JsonObject> user();

    /**
     * 修改用户介绍
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/teacher/introduction")
    Observable<Void> updateMyIntroduction(@Field("introduction") String introduction);


    //</editor-fold>

    /**
     * 提交身份证照片的素材id串，用逗号分隔
     */
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/id_card")
    Observable<Void> submitIDCard(@Body RequestBody materialsIdList);

    /**
     * 提交头像的素材id串，用逗号分隔
     */
    @POST(WEBAPI + "/" + VERSION_1 + "/user/teacher/head_pic")
    Observable<Void> submitAvatar(@Body RequestBody materialsIdList);


    //<editor-fold desc="修改密码和手机号">
    /**
     * 修改登录手机
     * @param new_phone 新手机号
     * @param old_verify_code  旧手机的校验码
     * @param new_verify_code  新手机的校验码
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/phone")
    Observable<Void> updatePhone(@Field("new_phone") String new_phone, @Field("old_verify_code") String old_verify_code, @Field("new_verify_code") String new_verify_code);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT(WEBAPI + "/" + VERSION_1 + "/user/password")
    Observable<Void> updatePassword(@Field("old_password") String old_password, @Field("new_password") String new_password);
    //</editor-fold>
}
