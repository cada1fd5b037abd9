/*
 * Gives each server request or local data operation its own int code. A result Message carries
 * that code in what, so a MessageProcessor can switch on it, as GetuiPushReceiver.processMessage
 * does for WHAT_UPLOAD_GETUI_CID. Values run -1, then 0 to 78, then 113 to 137 after the
 * separator, with 100 to 112 declared last. Within one switch every case value must differ, since
 * Java rejects duplicate labels.
 */
package com.box.yyej.teacher.message;

/**
 * Every member is a static final int set from a literal, so each is a compile-time constant. Each
 * can serve as a case label and is copied into the classes that use it at compile time, so
 * changing a value means recompiling them. A new code needs a value not yet taken, for example 138
 * after the highest, 137. Message.what defaults to 0, the same as WHAT_GETTING_BANNER_LIST, so a
 * message whose what was never set matches that code. WHAT_AGAIN_LOGIN is the only negative value.
 */
public class MessageWhats {
	//要重新登录的错误代码
	public static final int WHAT_AGAIN_LOGIN = -1;
	//获取app首页banner列表
	public static final int WHAT_GETTING_BANNER_LIST = 0;
	//获取科目类型
	public static final int WHAT_GETTING_SUBJECT_CATEGORY_LIST = 1;
	//获取科目类型下的子科目列表
	public static final int WHAT_GETTING_SUBJECT_LIST = 2;
	//获取通知信息列表
	public static final int WHAT_GETTING_NOTICE_LIST = 3;
	//检测app的版本
	public static final int WHAT_CHECKING_VERSION = 4;
	//提交发送的消息
	public static final int WHAT_SUBMITTING_CHAT_MESSAGE = 5;
	//提交反馈意见
	public static final int WHAT_SUBMITTING_OPINION = 6;
	//注册
	public static final int WHAT_REGISTER = 7;
	//获取验证码
	public static final int WHAT_GETTING_VERIFY_CODE = 8;
	//登录
	public static final int WHAT_LOGIN = 9;
	//修改密码
	public static final int WHAT_CHANGING_PASSWORD = 10;
	//注销
	public static final int WHAT_LOGOUT = 11;
	//获取果壳首页课表信息列表
	public static final int WHAT_GETTING_HOME_LESSON_TABLES = 12;
	//根据不同的建议获取专属的课程名称列表
	public static final int WHAT_GETTING_LESSON_TABLE = 13;
	//提交课后反馈
	public static final int WHAT_SUBMITTING_LESSON_REVIEW = 14;
	//签到
	public static final int WHAT_SIGNING_LESSON = 15;
	//根据课程表里的某个排课id，获取某一次课的详细信息（试听、小班课、1v1）
	public static final int WHAT_GETTING_LESSON_DETAIL = 16;
	//果壳首页，老师通过此接口获取老师自己所任教的学生列表
	public static final int WHAT_GETTING_MY_STUDENT_LIST = 17;
	//获取学生列表
	public static final int WHAT_GETTING_LOCATION_STUDENT_LIST = 18;
	//获取老师详情
	public static final int WHAT_GETTING_TEACHER_DETAIL = 19;
	//获取老师的评价列表
	public static final int WHAT_GETTING_TEACHER_JUDGEMENT_LIST = 20;
	//果壳模块, 我的课程列表, 获取老师相关课程列表
	public static final int WHAT_GETTING_COURSE_LIST = 21;
	//提交课程订单
	public static final int WHAT_SUBMITTING_COURSE_ORDER = 22;
	//修改本点老师基本信息
	public static final int WHAT_MODIFYING_MY_INFO = 23;
	//果壳模块，我的，设置老师空闲，忙碌状态
	public static final int WHAT_SETTING_MY_STATUS = 24;
	//获取老师余额
	public static final int WHAT_GETTING_MY_BALANCE = 25;
	//提现
	public static final int WHAT_WITHDRAWING_CASH = 26;
	//设置免打扰
	public static final int WHAT_SETTING_NO_DISTURBING = 27;
	//设置头像
	public static final int WHAT_SETTING_HEAD = 28;
	//获取订单列表
	public static final int WHAT_GETTING_ORDER_LIST = 29;
	//获取订单详情
	public static final int WHAT_GETTING_ORDER_DETAIL = 30;
	//取消订单
	public static final int WHAT_CANCELLING_ORDER = 31;
	//删除订单
	public static final int WHAT_DELETING_ORDER = 32;
	//确定订单
	public static final int WHAT_CONFIRMING_ORDER = 33;
	//确定退课
	public static final int WHAT_CONFIRMING_QUITTING_COURSE = 34;
	//发布课程
	public static final int WHAT_SUBMITTING_COURSE = 35;
	//发布课程第二步（选择老师上课时间）
	public static final int WHAT_SUBMITTING_TEACHING_DATE_LIST = 36;
	//通过课程ID获取老师上课时间集合
	public static final int WHAT_GETTING_TEACHING_DATE_LIST = 37;
	//因时间冲突，继续发布课程
	public static final int WHAT_SUBMITTING_CONTINUING_COURSE = 38;
	//因时间冲突，获取继续发布的课程
	public static final int WHAT_GETTING_CONTINUING_COURSE = 39;
	//添加身份证信息
	public static final int WHAT_ADD_ID_CARD = 40;
	//添加学历证信息
	public static final int WHAT_ADD_ACADE_DEGREE = 41;
	//添加从业证信息
	public static final int WHAT_ADD_PRO_CERTIFICATE = 42;
	//添加教师资格证信息
	public static final int WHAT_ADD_TEACH_CERTIFICATE = 43;
	//添加获奖证书
	public static final int WHAT_ADD_AWARD_CERTIFICATE = 44;
	//新建课表
	public static final int WHAT_SUBMITTING_LESSON_TABLE = 45;
	//学生获取课后反馈列表
	public static final int WHAT_GETTING_LESSON_REVIEW_LIST = 46;
	//修改课后反馈
	public static final int WHAT_MODIFYING_COURSE = 47;
	//修改课程课程状态(满意1 不满意0)
	public static final int WHAT_MODIFYING_COURSE_STATUS = 48;
	//安排时间成功后的时刻表
	public static final int WHAT_GETTING_TIME_ARRANGED_LIST = 49;
	//修改课表
	public static final int WHAT_MODIFYING_LESSON_TABLE = 50;
	//获取老师待办事项
	public static final int WHAT_GET_HOME_TODO = 51;
	//获取课表列表
	public static final int WHAT_GET_TO_SIGN_LESSON_TABLE_LIST = 52;
	//添加作业
	public static final int WHAT_ADD_HOMEWORK = 53;
	//添加课表列表
	public static final int WHAT_EDIT_LESSON_LIST = 54;
	//完善课程信息
	public static final int WHAT_EDIT_COURSE = 55;
	//完善教龄
	public static final int WHAT_EDIT_TEACH_AGE = 56;
	//完善身份信息
	public static final int WHAT_EDIT_ID_CARD = 57;
	//完善学历证信息
	public static final int WHAT_EDIT_ACADE_DEGREE = 58;
	//完善从业证信息
	public static final int WHAT_EDIT_PRO_CERTIFICATE = 59;
	//完善教师资格证信息
	public static final int WHAT_EDIT_TEACH_CERTIFICATE = 60;
	//完善获奖证书证信息
	public static final int WHAT_EDIT_AWARD_CERTIFICATE = 61;
	//完善简历
	public static final int WHAT_EDIT_RESUME = 62;
	//获取简历
	public static final int WHAT_GET_RESUME = 63;
	//完善授课科目列表
	public static final int WHAT_EDIT_TEACH_SUBJECT_LIST = 64;
	//完善授课地址列表
	public static final int WHAT_EDIT_TEACH_ADDRESS = 65;
	//完善老师相册列表
	public static final int WHAT_EDIT_MEDIA = 66;
	//老师跟学生协商后的答复是否可以退课
	public static final int WHAT_NEGO_DROP_CONFIRM = 67;
	//获取简历模板列表
	public static final int WHAT_GET_RESUME_TEMPLATE_LIST = 68;
	//获取课程包列表
	public static final int WHAT_GET_LESSON_PACKAGE_LIST = 69;
	//老师完善课程包列表
	public static final int WHAT_EDIT_LESSON_PACKAGE = 70;
	//获取老师的课程列表
	public static final int WHAT_GETTING_TEACHER_COURSE_LIST = 71;
	//获取我的课表列表
	public static final int WHAT_GETTING_MY_LESSON_TABLE_LIST = 72;
	//拉取用户没有签到的课表列表
	public static final int WHAT_NOT_SIGNIN = 73;
	//获取系统配置列表
	public static final int WHAT_GET_CONFIG = 74;
	//根据所选科目获得对应课程列表（HomeFragment）
	public static final int WHAT_GET_COURSE_BY_SUBJECT = 75;
	/**
	 * These three close the first block at 76, 77 and 78, continuing straight on from 75.
	 */
	public static final int WHAT_BATCH_DEL_MEDIAS = 76;
	public static final int WHAT_GET_SERVER_AREA = 77;
	/**
	 * No constant here uses 79 to 99. The block of 100 to 112, written at the end of the class,
	 * sits between that unused range and 113.
	 */
	public static final int WHAT_ADD_SERVER_AREA = 78;
	
	//======分隔线========================================================
	/**
	 * 新版接口
	 */
	//修改学历证信息
	public static final int WHAT_MODIFY_ACADEDEGREE = 113;
	//修改从业证信息
	public static final int WHAT_MODIFY_PROCERTIFICATE = 114;
	//修改教师资格证信息
	public static final int WHAT_MODIFY_TEACHCERTIFICATE = 115;
	//修改获奖证书证信息
	public static final int WHAT_MODIFY_AWARDCERTIFICATE = 116;
	
	//拉取我的学生在此老师的课表信息
	public static final int WHAT_GET_MY_STUDENT_LESSONTABLE = 117;
	//上传Getui cid
	public static final int WHAT_UPLOAD_GETUI_CID = 118;
	//更新点对点聊天消息阅读状态
	public static final int WHAT_UPDATE_MSG_READ_STATUS = 119;
	//拉取方向列表
	public static final int WHAT_GETTING_DIRECTION_LIS = 120;
	//查询余额明细
	public static final int WHAT_TO_BALANCE = 121;
	//获取应用版本信息
	public static final int WHAT_GETTING_APP_VERIFY = 122;
	//获取云相册下的媒体列表
	public static final int WHAT_GET_MEIDA_LIST = 123;
	//获取学生学习力指数，点赞、等等信息
	public static final int WHAT_GET_STUDENT_STUDY_INFO = 124;
	//获取学生完善信息，自定义标签列表、地址列表、学生基本信息
	public static final int WHAT_GET_STUDENT_DETAIL = 125;
	
	//获取格式化地址的经纬度
	public static final int WHAT_GETTING_LATLNG = 126;
	//定位教学点校址
	public static final int WHAT_GETTING_RENTAL_TEACHING = 127;
	//获取经纬度圈内的教学点
	public static final int WHAT_GETTING_TEACHING_LOCATION = 128;
	//通过教学点拉取全部老师信息（包含签约的和未签约的）
	public static final int WHAT_GETTING_TEACHERS_OF_TEACHINGPOINT = 129;
	
	//获取到家教师教学咨询时间
	public static final int WHAT_GET_TEACH_COUNSEL_TIME = 130;
	
	//修改到家教师教学咨询时间
	public static final int WHAT_EDIT_TEACH_COUNSEL_TIME = 131;
	//申请教学点
	public static final int WHAT_APPLY_TEACHING_POINT = 132;
	//获取学生列表和分页
	public static final int WHAT_GET_STUDENT_LIST_PAGE = 133;
	//通过标签获取活动信息
	public static final int WHAT_GET_ACTIVITY_INFOLIST = 134;
	//被举报者发布和的朋友圈列表
	public static final int WHAT_INFORM_PERSON = 135;
	//通过不同条件获得同城老师列表
	public static final int WHAT_GET_SAME_CITY_TEACHER = 136;	
	//通过类型获取老师列表
	public static final int  WHAT_GET_TEACHER_LIST_PAGE = 137;
	
	
	/**
	 * 环信模块
	 */
	//添加聊天信息
	public static final int WHAT_ADDING_CHAT_MESSAGE = 100;
	//添加公告信息
	public static final int WHAT_ADDING_NOTICE = 101;
	//添加课程反馈信息
	public static final int WHAT_ADDING_LESSON_REVIEW = 102;
	//删除聊天信息
	public static final int WHAT_DELETING_CHAT_MESSAGE = 103;
	//删除公告信息
	public static final int WHAT_DELETING_NOTICE = 104;
	//删除课程反馈信息
	public static final int WHAT_DELETING_LESSON_REVIEW = 105;
	//读取聊天信息列表
	public static final int WHAT_READING_CHAT_MESSAGE_LIST = 106;
	//读取最近聊天信息列表
	public static final int WHAT_READING_RECENT_CHAT_MESSAGE_LIST = 107;
	//读取公告信息列表
	public static final int WHAT_READING_NOTICE_LIST = 108;
	//读取课程反馈列表
	public static final int WHAT_READING_LESSON_REVIEW_LIST = 109;
	//更新聊天信息内容
	public static final int WHAT_UPDATING_MESSAGE = 110;
	//更新公告信息内容
	public static final int WHAT_UPDATING_NOTICE = 111;
	//更新课程反馈内容
	public static final int WHAT_UPDATING_LESSON_REVIEW = 112;
}
