/*
 * Builds the client's server addresses and remote method names from one root address. At class
 * load, the static block prefixes each web path with a root read from the system property
 * yyej.server, which defaults to a local address. The URL getters then add the session id or
 * client version from the ClientManager singleton at call time, so each result reflects the
 * session current when it is called. Remote method names and versions come from METHOD_TABLE, one
 * row per integer METHOD_ constant, and every lookup indexes that table directly. All state is
 * static and shared by every caller in the process.
 */
package com.box.yyej.teacher.config;

import com.box.yyej.teacher.system.ClientManager;

public class ServerConfig {

	// 使用环境标识
	private static final int IS_DEVELOP_SERVER = 0;
	private static final int IS_TEST_SERVER = 1;
	private static final int IS_PROGRAM_SERVER = -1;
	public static final int IS_OFFICIAL_SERVER = 1;
	public static final int IS_BUSINESS_SERVER = 2;

	// 服务器根地址：系统属性 yyej.server，默认本机的后台替身
	private static final String SERVER = System.getProperty("yyej.server", "http://localhost:28081");

	// 服务地址
	public static String SERVER_HOST;

	/**
	 * These address fields are assigned once by the static block below but are not final, so any
	 * code can reassign them; the getters read whatever value is current at call time.
	 */
	public static String BILL_HISTORY_URL;
	public static String REWARD_HISTORY_URL;
	public static String COUPONS_URL;
	public static String REWARD_HELP_URL;
	public static String RULE_DETAIL_URL;
	public static String FAQ_URL;
	public static String CHECK_VERSION_URL;
	public static String SHARE_INVITE_CODE_URL;
	public static String SMS_SHARE_INVITE_CODE_URL;
	public static String GET_TEACHER_JUDGEMENT_URL;

	public static String TEACHING_POINT_HELP_URL;
	public static String TEACHING_POINT_RENT_HELP_URL;

	/**
	 * Ends in "activityId=", so getActivityInfo only has to append the id.
	 */
	public static String ACTIVITY_INFO_URL;

	public static String USE_AGREEMENT_URL;

	// 请求日志Tag
	public final static String REQUEST_LOG_TAG = "REQUEST_LOG";

	// 数据返回格式
	public final static String FORMAT = "json";

	// 方法名称
	public final static String METHOD_PREFIX = "teacher.";

	// 默认方法Index
	public final static int METHOD_GET_BANNER_LIST = 0;

	// 以下为获取方法名的方法
	public static final String getMehtodName(int methodFlag) {
		// Uses methodFlag as a row index and prefixes the name column with "teacher."; for example
		// METHOD_LOGIN (9) gives row 9 and so "teacher.login". An index below 0 or above the last
		// row throws ArrayIndexOutOfBoundsException.
		return METHOD_PREFIX + METHOD_TABLE[methodFlag][0];
	}

	public static final String getMehtodNameAndPrefix(int methodFlag,
			String prefix) {
		// Same lookup as getMehtodName, but the caller supplies the prefix: (9, "student.") gives
		// "student.login". Java string concatenation turns a null prefix into the text "null",
		// giving "nulllogin".
		return prefix + METHOD_TABLE[methodFlag][0];
	}

	public static final String getMehtodVersion(int methodFlag) {
		// Returns the second column of the row. Nearly every row holds "2.0"; METHOD_WITHDRAW_CASH
		// (26) selects the row {"getMoney", "2.1"} and so returns "2.1".
		return METHOD_TABLE[methodFlag][1];
	}

	public static String getBillHistoryUrl(){
		return BILL_HISTORY_URL+"?sessionId="+ClientManager.getInstance().getSession();
	}

    public static String getRewardHistoryUrl(){
        // Same scheme as the bill URL: "?" starts the query because the base address carries none.
        return REWARD_HISTORY_URL+"?sessionId="+ClientManager.getInstance().getSession();
    }

    public static String getCouponsUrl(){
        // Same scheme as the bill URL, on the coupons path.
        return COUPONS_URL+"?sessionId="+ClientManager.getInstance().getSession();
    }

	public static String getRewardHelpUrl(){
		// Same scheme as the bill URL, on the reward help path.
		return REWARD_HELP_URL+"?sessionId="+ClientManager.getInstance().getSession();
	}

	public static String getCheckVersionUrl(){
		// Uses "&" instead of "?" because CHECK_VERSION_URL already ends with "?clientType=1". The
		// result looks like ".../version/android?clientType=1&version=<name>&versionCode=<code>",
		// with both values read from ClientManager on each call.
		return CHECK_VERSION_URL+"&version="+ClientManager.getInstance().getClientVersion()+"&versionCode="+ClientManager.getInstance().getClientVersionCode();
	}

	public static String getShareInviteCodeUrl(){
        // Returned unchanged; no session is added, and the base already carries its own query
        // string.
        return SHARE_INVITE_CODE_URL;
	}

	public static String getTeacherJudgementUrl(String teacherUuid){
		// A null id returns null instead of building a URL that ends in "teacherUuid=null", so
		// callers must handle a null result.
		if(null==teacherUuid){
			return null;
		}else {
			// The session comes first after "?", then the teacher id after "&"; the id is appended
			// as given.
			return GET_TEACHER_JUDGEMENT_URL + "?sessionId=" + ClientManager.getInstance().getSession()+"&teacherUuid="+teacherUuid;
		}
	}

	public static String getTeachingPointRentHelpUrl() {
		// Returned unchanged, with no session parameter, unlike the reward and bill getters.
		return TEACHING_POINT_RENT_HELP_URL;
	}

	public static String getActivityInfo(String activityId) {
		// Plain concatenation onto the "activityId=" suffix, so "42" gives
		// ".../activity/news/detail?activityId=42". A null id becomes the text "null".
		return ACTIVITY_INFO_URL + activityId;
	}

	// 使用环境初始化
	static {
		// Runs once when the class is first initialized. It reads SERVER, which must stay declared
		// above this block: Java rejects a simple-name read of a static field in an initializer
		// placed before that field's declaration. The REST endpoint and every web page below share
		// the same root, so changing yyej.server moves all of them together.
		SERVER_HOST = SERVER + "/v2-yyej-service/router/rest";		//正式地址
		BILL_HISTORY_URL = SERVER + "/v2-yyej-wap/bill/teacher";
		REWARD_HISTORY_URL=SERVER + "/v2-yyej-wap/teacher/reward/list";
		COUPONS_URL=SERVER + "/v2-yyej-wap/teacher/coupons";
		REWARD_HELP_URL=SERVER + "/v2-yyej-wap/teacher/reward/help";
		// These three help addresses already carry "?clientType=1" and have no getter here;
		// anything appending parameters to them must start with "&".
		RULE_DETAIL_URL =SERVER + "/v2-yyej-wap/help/rule?clientType=1";
		FAQ_URL =SERVER + "/v2-yyej-wap/help/faq?clientType=1";
		USE_AGREEMENT_URL=SERVER + "/v2-yyej-wap/help/agreement?clientType=1";
		CHECK_VERSION_URL =SERVER + "/v2-yyej-wap/version/android?clientType=1";
		// Includes its own query string, so getShareInviteCodeUrl returns it as is.
		SHARE_INVITE_CODE_URL = SERVER + "/v2-yyej-wap/activity/index?from=groupmessage&isappinstalled=0";
		// The only address not built from SERVER; it stays the same whatever yyej.server is set
		// to.
		SMS_SHARE_INVITE_CODE_URL = "http://t.cn/R2DNDDh";
		// Has no query string, so getTeacherJudgementUrl starts its parameters with "?".
		GET_TEACHER_JUDGEMENT_URL = SERVER + "/v2-yyej-wap/teacherevaluation/list";
		TEACHING_POINT_HELP_URL =SERVER + "/v2-yyej-wap/jsp/help/teachingPointHelp.jsp";
		TEACHING_POINT_RENT_HELP_URL = SERVER + "/v2-yyej-wap/jsp/help/teachingPointRentHelp.jsp";
		ACTIVITY_INFO_URL = SERVER + "/v2-yyej-wap/activity/news/detail?activityId=";
	}

	// 接口请求方法表
	public final static int METHOD_GET_SUBJECT_CATEGORY_LIST = 1;
	/**
	 * Each METHOD_ constant is a row index into METHOD_TABLE, not an identifier sent to the
	 * server. Row order in the table must match these numbers; inserting or removing a row shifts
	 * every later mapping. The comment on each table row shows which name a number resolves to.
	 */
	public final static int METHOD_GET_SUBJECT_LIST = 2;
	public final static int METHOD_GET_NOTICE_LIST = 3;
	public final static int METHOD_CHECK_VERSION = 4;
	public final static int METHOD_SUBMIT_CHAT_MESSAGE = 5;

	public final static int METHOD_SUBMIT_OPINION = 6;
	public final static int METHOD_REGISTER = 7;
	public final static int METHOD_GET_VERIFY_CODE = 8;
	public final static int METHOD_LOGIN = 9;
	public final static int METHOD_CHANGE_PASSWORD = 10;

	public final static int METHOD_LOGOUT = 11;
	public final static int METHOD_GET_HOME_LESSON_TABLES = 12;
	public final static int METHOD_GET_LESSON_TABLE = 13;
	public final static int METHOD_ADD_LESSON_REVIEW = 14;
	public final static int METHOD_SIGN_LESSON = 15;

	public final static int METHOD_GET_LESSON_DETAIL = 16;
	public final static int METHOD_GET_MY_STUDENT_LIST = 17;
	public final static int METHOD_GET_LOCATION_STUDENT_LIST = 18;
	public final static int METHOD_GET_TEACHER_DETAIL = 19;
	public final static int METHOD_GET_TEACHER_JUDGEMENT_LIST = 20;

	public final static int METHOD_GET_COURSE_LIST = 21;
	public final static int METHOD_ADD_COURSE_ORDER = 22;
	public final static int METHOD_MODIFY_MY_INFO = 23;
	public final static int METHOD_SET_MY_STATUS = 24;
	public final static int METHOD_GET_MY_BALANCE = 25;

	public final static int METHOD_WITHDRAW_CASH = 26;
	public final static int METHOD_SETTING_NO_DISTURBING = 27;
	public final static int METHOD_SET_HEAD = 28;
	public final static int METHOD_GET_ORDER_LIST = 29;
	public final static int METHOD_GET_ORDER_DETAIL = 30;

	public final static int METHOD_CANCEL_ORDER = 31;
	public final static int METHOD_DELETE_ORDER = 32;
	public final static int METHOD_CONFIRM_ORDER = 33;
	public final static int METHOD_CONFIRM_QUITTING_COURSE = 34;
	public final static int METHOD_SUBMIT_COURSE = 35;

	public final static int METHOD_SUBMIT_TEACHING_DATE_LIST = 36;
	public final static int METHOD_GET_TEACHING_DATE_LIST = 37;
	public final static int METHOD_SUBMIT_CONTINUING_COURSE = 38;
	public final static int METHOD_GET_CONTINUING_COURSE = 39;
	public final static int METHOD_ADD_ID_CARD = 40;

	public final static int METHOD_ADD_ACADE_DEGREE = 41;
	public final static int METHOD_ADD_PRO_CERTIFICATE = 42;
	public final static int METHOD_ADD_TEACH_CERTIFICATE = 43;
	public final static int METHOD_ADD_AWARD_CERTIFICATE = 44;
	public final static int METHOD_SUBMIT_LESSON_TABLE = 45;
	public final static int METHOD_GET_LESSON_REVIEW_LIST = 46;
	public final static int METHOD_MODIFY_COURSE = 47;
	public final static int METHOD_MODIFY_COURSE_STATUS = 48;
	public final static int METHOD_GET_TIME_ARRANGED_LIST = 49;
	public final static int METHOD_MODIFY_LESSON_TABLE = 50;
	public final static int METHOD_MODIFY_REALNAME = 51;
	public final static int METHOD_MODIFY_ACADEDEGREE = 52;
	public final static int METHOD_MODIFY_PROCERTIFICATE = 53;
	public final static int METHOD_MODIFY_TEACHCERTIFICATE = 54;
	public final static int METHOD_MODIFY_AWARDCERTIFICATE = 55;
	public final static int METHOD_GET_MY_STUDENT_LESSONTABLE = 56;
	public final static int METHOD_UPLOAD_CLIENT_ID = 57;
	public final static int METHOD_UPDATE_MSG_READ_STATUS = 58;
	public final static int METHOD_GET_DIRECTION_LIST = 59;
	public final static int METHOD_TO_BALANCE = 60;
	public final static int METHOD_GET_APP_VERIFY = 61;
	public final static int METHOD_GET_HOME_TODO = 62;
	public final static int METHOD_GET_TOSIGN_LESSONTABLE_LIST = 63;
	public final static int METHOD_EDIT_LESSON_LIST = 64;
	public final static int METHOD_ADD_HOMEWORK = 65;
	public final static int METHOD_EDIT_COURSE = 66;
	public final static int METHOD_EDIT_LESSON_PACKAGE = 67;
	public final static int METHOD_EDIT_TEACH_AGE = 68;
	public final static int METHOD_EDIT_ID_CARD = 69;
	public final static int METHOD_EDIT_ACADE_DEGREE = 70;
	public final static int METHOD_EDIT_PRO_CERTIFICATE = 71;
	public final static int METHOD_EDIT_TEACH_CERTIFICATE = 72;
	public final static int METHOD_EDIT_AWARD_CERTIFICATE = 73;
	public final static int METHOD_EDIT_RESUME = 74;
	public final static int METHOD_GET_RESUME = 75;
	public final static int METHOD_GET_RESUME_TEMPLATE = 76;
	public final static int METHOD_EDIT_TEACH_SUBJECT_LIST = 77;
	public final static int METHOD_EDIT_TEACH_ADDRESS = 78;
	public final static int METHOD_EDIT_MEDIA = 79;
	public final static int METHOD_NEGO_DROP_CONFIRM = 80;
	public final static int METHOD_GET_LESSON_PACKAGE_LIST = 81;
	public final static int METHOD_GET_TEACHER_COURSE_LIST = 82;
	public final static int METHOD_GET_MEDIA_LIST = 83;
	public final static int METHOD_GET_MY_LESSON_TABLE_LIST = 84;
	public static final int METHOD_NOT_SIGN = 85;
	public static final int METHOD_GET_CONFIG = 86;
	public static final int METHOD_GET_STUDENT_STUDY_INFO = 87;
	public static final int METHOD_GET_STUDENT_DETAIL = 88;
	public static final int METHOD_GET_TEACHER_COURSE_COUNT = 89;
	public static final int METHOD_BATCH_DEL_MEDIA = 90;
	public static final int METHOD_GET_SERVER_AREA = 91;
	public static final int METHOD_ADD_SERVER_AREA = 92;
	public static final int METHOD_QUERY_TEACHING_POINTS = 93;
	public static final int METHOD_GET_TEACHING_POINT_DETAIL = 94;
	public static final int METHOD_GET_TEACHERS_OF_TEACHINGPOINT = 95;
	public static final int METHOD_GET_TEACH_COUNSEL_TIME = 96;
	public static final int METHOD_EDIT_TEACH_COUNSEL_TIME = 97;
	public static final int METHOD_APPLY_TEACHING_POINT = 98;
	public static final int METHOD_GET_STUDENT_LIST_PAGE = 99;
	public static final int METHOD_GET_ACTIVITY_INFOLIST = 100;
	public static final int METHOD_INFORM_PERSON = 101;
	public static final int METHOD_GET_SAME_CITY_TEACHERS = 102;
	public static final int METHOD_GET_TEACHER_LIST_PAGE = 103;
	/**
	 * The highest index in use; METHOD_TABLE has 105 rows (0 to 104), so this is its last valid
	 * row.
	 */
	public static final int METHOD_GET_STARTON_BANNER_LIST = 104;

	/**
	 * 接口请求方法名称与版本号 {methodName,version}
	 */
	public final static String[][] METHOD_TABLE = {
			{ "getBannerList", "2.0" }, // 获取首页轮播数据列表
			{ "getSubjectCategoryList", "2.0" }, // 获取课程列表:分类
			{ "getSubjectList", "2.0" }, // 获取课程列表
			{ "getNoticeList", "2.0" }, // 新闻动态:公告
			{ "getVersion", "2.0" }, // 版本更新
			{ "addMsg", "2.0" }, // 提交消息
			{ "addOpinion", "2.0" }, // 提交意见反馈
			{ "register", "2.0" }, // 用户注册
			{ "getVerifyCode", "2.0" }, // 获取验证码
			{ "login", "2.0" }, // 用户登陆
			{ "pwdSetting", "2.0" }, // 设置密码
			{ "logout", "2.0" }, // 退出登陆
			{ "getHomeLessonTableList", "2.0" }, // 获取主页课程列表
			{ "getStudentLessonTable", "2.0" }, // 获取学生指定课时详情(老师端)
			{ "addLessonReview", "2.0" }, // 添加课程点评
			{ "signIn", "2.0" }, // 课程签到
			{ "getLessonDetail", "2.0" }, // 获取课时详情
			{ "getMyStudentList", "2.0" }, // 获取我的学生列表
			{ "getStudentList", "2.0" }, // 获取同区域学生列表
			{ "getTeacherDetail", "2.0" }, // 获取老师详情
			{ "getTeacherReviewList", "2.0" }, // 获取老师数据点评列表
			{ "getCourseList", "2.0" }, // 获取网站课程列表
			{ "addCourseOrder", "2.0" }, // 老师提交预约课程请求
			{ "infoSetting", "2.0" }, // 修改个人信息
			{ "stateSetting", "2.0" }, // 修改个人状态
			{ "getBalance", "2.0" }, // 获取帐户余额
			{ "getMoney", "2.1" }, // 获取订单课时费
			{ "noDisturbingSetting", "2.0" }, // 设置免打扰状态
			{ "headPhotoSetting", "2.0" }, // 头像列表展示
			{ "getOrderList", "2.0" }, // 老师订单明细列表
			{ "getOrderDetail", "2.0" }, // 获取订单详情
			{ "cancelOrder", "2.0" }, // 回复取消订单
			{ "deleteOrder", "2.0" }, // 删除订单
			{ "orderConfirm", "2.0" }, // 订单上课安排确定
			{ "confirmDropout", "2.0" }, // 对学生取消订单的申请做出操作(同意或拒绝)
			{ "addCourse", "2.0" }, // 老师添加课程
			{ "addReserveList", "2.0" }, // 新增老师的预约时间段
			{ "getReserveList", "2.0" }, // 老师获取已经预约的时间段
			{ "addContinueCourse", "2.0" }, // 新增老师的续课开课时间
			{ "getContinueCourse", "2.0" }, // 老师获取已经预约的续课时间
			{ "addIdCard", "2.0" }, // 老师更新身份证
			{ "addAcadeDegree", "2.0" }, // 老师更新学历证
			{ "addProCertificate", "2.0" }, // 老师更新专业证书
			{ "addTeachCertificate", "2.0" }, // 老师更新教师证
			{ "addAwardCertificate", "2.0" }, // 老师更新荣誉证书
			{ "addLessonList", "2.0" }, // 添加课次列表
			{ "getLessonReviewList", "2.0" }, // 获取最新主页老师点评列表
			{ "modifyCourse", "2.0" }, // 编辑老师课程
			{ "modifyCourseStatus", "2.0" }, // 修改老师课程状态：开课/关课
			{ "getTimeArrangedList", "2.0" }, // 获取已经安排过的开课时间
			{ "modifyLessonList", "2.0" }, // 修改课次信息
			{ "modifyRealname", "2.0" }, // 修改真实姓名
			{ "modifyAcadeDegree", "2.0" }, // 修改学历证图片
			{ "modifyProCertificate", "2.0" }, // 修改专业证书
			{ "modifyTeachCertificate", "2.0" }, // 修改教师证
			{ "modifyAwardCertificate", "2.0" }, // 修改荣誉证书
			{ "getMyStudentLessonTableList", "2.0" }, // 获取我的学生课程列表（自己班级学生的课次列表）
			{ "updateClientId", "2.0" }, // 更新推送的ClientId
			{ "updateMsgReadStatus", "2.0" }, // 更新会话消息为已读
			{ "getDirectionList", "2.0" }, // 获取课程归属列表
			{ "toBalance", "2.0" }, // 进入余额管理页面需获取Md5验证
			{ "getVersionInfo", "2.0" }, // 检测版本信息
			{ "getHomeTodo", "2.0" }, // 获取老师主页待办事宜
			{ "getToSignLessonTableList", "2.0" }, // 获取老师待签到课次列表
			{ "editLessonList", "2.0" }, // 编辑课程记录
			{ "addHomework", "2.0" }, // 布置作业
			{ "editCourse", "2.0" }, // 修改课程
			{ "editLessonPackage", "2.0" }, // 修改课次计划详情
			{ "editTeachAge", "2.0" }, // 修改从教年限
			{ "editIdCard", "2.0" }, // 修改身份证图片
			{ "editAcadeDegree", "2.0" }, // 修改学历证图片
			{ "editProCertificate", "2.0" }, // 修改专业证书
			{ "editTeachCertificate", "2.0" }, // 修改教师证图片
			{ "editAwardCertificate", "2.0" }, // 修改荣誉证书图片
			{ "editResume", "2.0" }, // 修改个人简介
			{ "getResume", "2.0" }, // 获取老师个人简历
			{ "getResumeTemplate", "2.0" }, // 获取老师个性简历模板
			{ "editTeachSubjectList", "2.0" }, // 编辑老师施教科目
			{ "editTeachAddress", "2.0" }, // 编辑老师个人接单区域
			{ "editMedia", "2.0" }, // 新增/编辑 课堂资料
			{ "negoDropoutConfirm", "2.0" }, // 老师确认是否同意学生的申请
			{ "getLessonPackageList", "2.0" }, // 获取课次计划列表
			{ "getCoursePreviewList", "2.0" }, // 获取课次预习列表
			{ "getMediaList", "2.0" }, // 获取课堂资料列表
			{ "getMyLessonTableList", "2.0" }, // 获取我的课时列表
			{ "notSignIn", "2.0" }, // 老师上课未签到
			{ "getConfig", "2.0" }, // 获取服务端配置
			{ "getStudentStudyInfo", "2.0" }, //获取学生学习情况描述
			{ "getStudentDetail", "2.0" }, //获取学生详细信息
			{ "getTeacherCourseCount", "2.0" }, //获取老师可授课程数量
			{ "batchDelMedia", "2.0" },	//批量删除课堂资料
			{ "getServerArea", "2.0" },	//获取当前区域下地区信息（开启业务城市）
			{ "addTeacherServerArea", "2.0" },	//新增老师从教地区
			{ "queryTeachingPoints", "2.0" },	//获取老师可申请教学点信息
			{ "getTeachingPointDetail", "2.0" },	//获取教学点详细信息
			{ "getTeachersOfTeachingPoint", "2.0" },	//获取教学点教师信息
			{ "getTeachCounselTime", "2.0" },	//获取老师答疑时间
			{ "addTeachCounselTime", "2.0" },	//新增老师答疑时间
			{ "applyTeachingPoint", "2.0" },	//申请教学点
			{ "getStudentListPage", "2.0" },	//获取学生列表（分页）
			{ "getActivityInfoList", "2.0" },	//活动、新闻消息列表
			{ "reportMedias", "2.0" },      //更新资料原始链接
            { "getTeacherList", "2.0" },    //获取老师列表
			{ "getTeacherListPage", "2.0" },    //获取同区域老师列表（分页）
			{ "getStartOnBannerList", "2.0" }    //获取学生首页banner
	};
}
