/*
 * Keeps the teacher app's local SQLite data through one xUtils DbUtils handle per logged-in user.
 * getInstance rebuilds the singleton whenever the stored current user id changes, so each user
 * gets a database file named after that id, or a shared default name when the id is empty. Most
 * public methods wrap one or a few DbUtils calls, log the exceptions they catch, and report
 * failure as false, null or zero. Multi-row writes open a transaction, use the NoCommit variants
 * and commit only after the last write, so an exception leaves none of that batch applied. Media
 * rows are split by their isWaitUploaded flag into rows from the server and rows still waiting to
 * be uploaded.
 */
package com.box.yyej.teacher.system;

import android.content.Context;
import android.text.TextUtils;

import com.box.base.application.BoxApplication;
import com.box.yyej.data.ChatMessage;
import com.box.yyej.data.Course;
import com.box.yyej.data.LessonPackage;
import com.box.yyej.data.LessonReview;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.Media;
import com.box.yyej.data.SubjectLevel;
import com.box.yyej.data.VersionConfig;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.sqlite.db.Banner;
import com.box.yyej.sqlite.db.Notice;
import com.box.yyej.sqlite.db.Order;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Student;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.sqlite.db.relation.StudentSubject;
import com.box.yyej.sqlite.db.relation.StudySubject;
import com.box.yyej.sqlite.db.relation.TeacherCertificate;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.sqlite.db.relation.TeacherSubject;
import com.box.yyej.sqlite.db.relation.TeacherVideoResource;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.data.LessonTitle;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.lidroid.xutils.ACache;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the upgrade listener so that opening an existing database with a stored version
 * different from the configured one is routed to onUpgrade below.
 */
class DatabaseManager implements DbUtils.DbUpgradeListener {

	/**
	 * Application context passed in by getInstance; it is used only to build the DaoConfig.
	 */
	Context context;
	/**
	 * Single handle for all reads and writes. If initDbUtilsAndTable throws, the constructor only
	 * logs the error and this stays null.
	 */
	private DbUtils dbUtils;
	/**
	 * Cached manager for the user recorded in loginUserId; getInstance replaces it when that user
	 * changes.
	 */
	private static DatabaseManager instance;
	/**
	 * User id the cached instance was opened for. Starting as an empty string lets the first
	 * comparison in getInstance run without a null check.
	 */
	private static String loginUserId = "";

	/**
	 * Builds the manager for one user. Failures during setup are logged and swallowed, so
	 * construction itself never throws.
	 */
	private DatabaseManager(Context context, String userid) {
		this.context = context;
		try {
			initDbUtilsAndTable(userid);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * An empty or null userid maps to the shared name "db_yyej_teacher"; any other id becomes the
	 * database name itself, which keeps one file per teacher account.
	 */
	private void initDbUtilsAndTable(final String userid) throws Exception {
		final String dbName = TextUtils.isEmpty(userid) ? "db_yyej_teacher" : userid;
		DbUtils.DaoConfig dc = new DbUtils.DaoConfig(context);
		dc.setDbName(dbName);
		dc.setDbVersion(20);
		dc.setDbUpgradeListener(this);
		dbUtils = DbUtils.create(dc);
		// Enables the transaction calls that the batch writes below depend on; debug mode is
		// turned on as well.
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	/**
	 * Receives the stored and configured versions. With the version fixed at 20, a database stored
	 * as 19 falls below the threshold and is dropped, while any version of 20 or above is only
	 * logged.
	 */
	@Override
	public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {

		// Databases older than version 20 are discarded together with the cache
		if (oldVersion < 20) {
			try {
				// Drop and cache clear share one try block, so if dropDb throws, the cache is not
				// cleared and the error is only logged.
				dbUtils.dropDb();
				ACache.get(BoxApplication.getInstance()).clear();
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		String info = "version update：" + oldVersion + "/" + newVersion;
		LogUtils.i(info);
	}

	/**
	 * Reads the current user id from preferences on every call. A new DatabaseManager is created
	 * on the first call or whenever that id differs from the cached one; for example, switching
	 * from user "a" to "b" opens the database named "b".
	 */
	public static DatabaseManager getInstance() {
		Context context = TeacherApplication.getInstance();
		String userid = SharedPreferencesUtil.getInstance().getCurrentUserId();
		if (instance == null || !loginUserId.equals(userid)) {
			loginUserId = userid;
			instance = new DatabaseManager(context, loginUserId);
		}
		return instance;
	}

	/**
	 * Prefers the id cached by getInstance and falls back to preferences only when that cache is
	 * empty; readUser and isDbHasUser use it to fill in an omitted id.
	 */
	private String getLoginUserId() {
		return TextUtils.isEmpty(loginUserId) ? SharedPreferencesUtil.getInstance().getCurrentUserId() : loginUserId;
	}

	/**
	 * Both client-usage methods go straight to preferences and never touch the database.
	 */
	public void setClientUsed(String version, boolean uesd) {
		SharedPreferencesUtil.getInstance().setClientUsed(version, uesd);
	}

	public boolean clientIsUsed(String version) {
		return SharedPreferencesUtil.getInstance().clientIsUsed(version);
	}

	/**
	 * Requires a non-null teacher with a non-null ID, otherwise it returns false without writing.
	 * Saves the teacher and, for each non-null relation list, the referenced subject, site,
	 * certificate or video resource before its link row, all in one transaction.
	 */
	public boolean updateUser(Teacher user) {
		boolean isOK = false;
		if (user != null && user.getID() != null) {
			try {
				dbUtils.beginTransaction();
				dbUtils.saveOrUpdateNoCommit(user);

				if (user.teacherSubjects != null) {
					for (TeacherSubject ts : user.teacherSubjects) {
						dbUtils.saveOrUpdateNoCommit(ts.subject);
						dbUtils.saveOrUpdateNoCommit(ts);
					}
				}
				if (user.teacherSites != null) {
					for (TeacherSite ts : user.teacherSites) {
						dbUtils.saveOrUpdateNoCommit(ts.site);
						dbUtils.saveOrUpdateNoCommit(ts);
					}
				}
				if (user.teacherCertificates != null) {
					for (TeacherCertificate tc : user.teacherCertificates) {
						dbUtils.saveOrUpdateNoCommit(tc.certificate);
						dbUtils.saveOrUpdateNoCommit(tc);
					}
				}
				if (user.teacherVideoResources != null) {
					for (TeacherVideoResource tvr : user.teacherVideoResources) {
						dbUtils.saveOrUpdateNoCommit(tvr.videoResource);
						dbUtils.saveOrUpdateNoCommit(tvr);
					}
				}
				// Reached only when every write above succeeded; any exception skips this, so
				// endTransaction in finally discards the whole batch.
				dbUtils.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			} finally {
				if (dbUtils != null) {
					dbUtils.endTransaction();
				}
			}
		}
		return isOK;
	}

	/**
	 * Upserts each subject and then its link row in one transaction. A null list throws inside the
	 * try, so it is logged and false is returned with nothing written.
	 */
	public boolean updateTeacherSubjects(List<TeacherSubject> datas) {
		boolean isOK = false;
		try {
			dbUtils.beginTransaction();
			for (TeacherSubject ts : datas) {
				dbUtils.saveOrUpdateNoCommit(ts.subject);
				dbUtils.saveOrUpdateNoCommit(ts);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Same pattern as updateTeacherSubjects, writing each site before its link row; a failure on
	 * any element rolls back all of them.
	 */
	public boolean updateTeacherSites(List<TeacherSite> datas) {
		boolean isOK = false;
		try {
			dbUtils.beginTransaction();
			for (TeacherSite ts : datas) {
				dbUtils.saveOrUpdateNoCommit(ts.site);
				dbUtils.saveOrUpdateNoCommit(ts);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Removes the link row matching both ids and then the Site row itself. These are two separate
	 * statements outside a transaction, so if the second one throws, the link is already gone and
	 * false is returned.
	 */
	public boolean deleteTeacherSite(String teacherId, String siteId) {
		boolean isOK = false;
		try {
			dbUtils.delete(TeacherSite.class, WhereBuilder.b("teacher_id", "=", teacherId).and("site_id", "=", siteId));
			dbUtils.deleteById(Site.class, siteId);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * An empty or null id means the logged-in teacher. Returns null when no row has that id or
	 * when the lookup fails.
	 */
	public Teacher readUser(String id) {
		Teacher user = null;
		try {
			if (TextUtils.isEmpty(id)) {
				id = getLoginUserId();
			}
			user = dbUtils.findById(Teacher.class, id);

		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return user;
	}

	/**
	 * Counts Teacher rows with the given id, or the logged-in id when empty; any count other than
	 * 0 gives true, and errors give false.
	 */
	public boolean isDbHasUser(String id) {
		boolean isOK = false;
		try {
			if (TextUtils.isEmpty(id)) {
				id = getLoginUserId();
			}
			long count = dbUtils.count(Selector.from(Teacher.class).where("id", "=", id));
			if (count != 0) {
				isOK = true;
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Returns every stored banner, or null if the query fails.
	 */
	public ArrayList<Banner> readBannerList() {
		ArrayList<Banner> bannerList = null;
		try {
			bannerList = (ArrayList<Banner>) dbUtils.findAll(Banner.class);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return bannerList;
	}

	/**
	 * Replaces the stored banners: all rows are deleted first, then the given list is saved.
	 */
	public boolean updateBannerList(ArrayList<Banner> list) {
		boolean isOK = false;
		try {
			dbUtils.deleteAll(Banner.class);
			dbUtils.saveAll(list);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Keeps one VersionConfig row per flag, using the flag as its ID. The row is created on first
	 * use and overwritten afterwards, so updateDataVersion("x", 3) followed by
	 * readDataVersion("x") yields 3.
	 */
	public boolean updateDataVersion(String flag, int version) {

		boolean isOK = false;
		try {
			VersionConfig v = dbUtils.findById(VersionConfig.class, flag);
			if (v != null) {
				v.setVersion(version);
			} else {
				v = new VersionConfig();
				v.setVersion(version);
				v.setID(flag);
			}
			dbUtils.saveOrUpdate(v);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;

	}

	/**
	 * Gives 0 both when no row exists for the flag and when the lookup fails, so callers cannot
	 * tell a missing version from version 0.
	 */
	public int readDataVersion(String flag) {
		int version = 0;
		try {
			VersionConfig v = dbUtils.findById(VersionConfig.class, flag);
			if (v != null) {
				version = v.getVersion();
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return version;
	}

	/**
	 * Returns all stored subject categories, or null on error.
	 */
	public ArrayList<SubjectCategory> readSubjectCategorise() {
		ArrayList<SubjectCategory> categories = null;
		try {
			categories = (ArrayList<SubjectCategory>) dbUtils.findAll(SubjectCategory.class);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return categories;
	}

	/**
	 * A null or empty list returns false and leaves the stored data as it is. Otherwise every
	 * category and every Subject row is removed and only the categories are saved again, so
	 * subjects must be restored afterwards through updateSubjects or saveOrUpdateSubject.
	 */
	public boolean updateSubjectCategorise(ArrayList<SubjectCategory> categories) {
		boolean isOK = false;
		if (categories == null || categories.size() == 0) {
			return isOK;
		}
		try {
			dbUtils.deleteAll(SubjectCategory.class);
			dbUtils.deleteAll(Subject.class);
			dbUtils.beginTransaction();
			for (SubjectCategory category : categories) {
				dbUtils.saveOrUpdateNoCommit(category);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Upserts one category; a null category or ID returns false without a write.
	 */
	public boolean updateSubjectCategory(SubjectCategory category) {
		boolean isOK = false;
		if (category != null && category.getID() != null) {
			try {
				dbUtils.saveOrUpdate(category);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	/**
	 * Deletes only the category row by id; its subjects are not touched here.
	 */
	public boolean deleteSubjectCategory(String categoryId) {
		boolean isOK = false;
		if (categoryId != null) {
			try {
				dbUtils.deleteById(SubjectCategory.class, categoryId);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	/**
	 * Stamps the subject with categoryId before the upsert, so readSubjects(categoryId) will find
	 * it.
	 */
	public boolean saveOrUpdateSubject(String categoryId, Subject subject) {
		boolean isOK = false;
		if (categoryId != null && subject != null) {
			try {
				subject.setCategory(categoryId);
				dbUtils.saveOrUpdate(subject);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	/**
	 * categoryId must be non-null for the delete to run, but the row is matched by subjectId
	 * alone.
	 */
	public boolean deleteSubject(String categoryId, String subjectId) {
		boolean isOK = false;
		if (categoryId != null && subjectId != null) {
			try {
				dbUtils.deleteById(Subject.class, subjectId);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	/**
	 * Replaces one category's subjects in a single transaction: its existing rows are deleted,
	 * then each given subject is stamped with categoryId and saved. A null id or an empty list
	 * returns false and deletes nothing.
	 */
	public boolean updateSubjects(String categoryId, ArrayList<Subject> subjects) {
		boolean isOK = false;
		if (categoryId != null && (subjects != null && subjects.size() != 0)) {
			try {
				dbUtils.beginTransaction();
				dbUtils.deleteNoCommit(Subject.class, WhereBuilder.b("category", "=", categoryId));
				for (Subject subject : subjects) {
					subject.setCategory(categoryId);
					dbUtils.saveOrUpdateNoCommit(subject);
				}
				dbUtils.setTransactionSuccessful();
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			} finally {
				if (dbUtils != null) {
					dbUtils.endTransaction();
				}
			}
		}
		return isOK;
	}

	/**
	 * Filters on the category column that saveOrUpdateSubject and updateSubjects set; a null id
	 * returns null without querying.
	 */
	public ArrayList<Subject> readSubjects(String categoryId) {
		ArrayList<Subject> objects = null;
		if (categoryId != null) {
			try {
				objects = (ArrayList<Subject>) dbUtils
						.findAll(Selector.from(Subject.class).where("category", "=", categoryId));
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return objects;
	}

	/**
	 * Returns every Subject row across all categories, or null on error.
	 */
	public ArrayList<Subject> readSubjects() {
		ArrayList<Subject> subjects = null;
		try {
			subjects = (ArrayList<Subject>) dbUtils.findAll(Selector.from(Subject.class));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return subjects;
	}

	/**
	 * Upserts one notice; a null notice or ID returns false.
	 */
	public boolean updateNotice(Notice notice) {
		boolean isOK = false;
		if (notice != null && notice.getID() != null) {
			try {
				dbUtils.saveOrUpdate(notice);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	public boolean deleteNotice(String noticeId) {
		boolean isOK = false;
		if (noticeId != null) {
			try {
				dbUtils.deleteById(Notice.class, noticeId);
				isOK = true;
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return isOK;
	}

	/**
	 * Returns every stored notice ordered by timeSend descending, newest first, or null on error.
	 */
	public ArrayList<Notice> readNotices(String tiserId) {
		ArrayList<Notice> notices = null;
		try {
			notices = (ArrayList<Notice>) dbUtils.findAll(Selector.from(Notice.class).orderBy("timeSend", true));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return notices;
	}

	/**
	 * Upserts each notice in one transaction without deleting older ones, so rows absent from the
	 * list stay stored. A null or empty list returns false.
	 */
	public boolean updateNotices(ArrayList<Notice> notices) {
		boolean isOK = false;
		if (notices == null || notices.size() == 0)
			return isOK;
		try {
			dbUtils.beginTransaction();
			for (Notice notice : notices) {
				dbUtils.saveOrUpdateNoCommit(notice);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * The template notice carries only the isRead value; naming the "isRead" column restricts the
	 * update to that one field. Only the row with noticeId that is still unread changes. A null
	 * userId skips the call entirely.
	 */
	public void updateNoticeToRead(String userId, String noticeId) {
		if (userId != null) {
			try {
				Notice notice = new Notice();
				notice.setRead(true);
				dbUtils.update(notice, WhereBuilder.b("isRead", "=", false).and("id", "=", noticeId), "isRead");
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	/**
	 * Marks every unread notice as read with the same single-column update, whatever its id.
	 */
	public void updateNoticesToRead(String userId) {
		if (userId != null) {
			try {
				Notice notice = new Notice();
				notice.setRead(true);
				dbUtils.update(notice, WhereBuilder.b("isRead", "=", false), "isRead");
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	/**
	 * Counts notices whose isRead is false; a null userId or a failing query gives 0.
	 */
	public long getUnReadNoticeNum(String userId) {
		long num = 0;
		if (userId != null) {
			try {
				num = dbUtils.count(Selector.from(Notice.class).where("isRead", "=", false));
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		return num;
	}

	/**
	 * Returns all stored reviews once userId is non-null; a null userId or an error gives null.
	 */
	public ArrayList<LessonReview> readLessonReviews(String userId) {
		ArrayList<LessonReview> reviews = null;
		if (userId != null)
			try {
				reviews = (ArrayList<LessonReview>) dbUtils.findAll(LessonReview.class);
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		return reviews;
	}

	/**
	 * Upserts one review; a null review or ID returns false.
	 */
	public boolean updateLessonReview(LessonReview review) {
		boolean isOK = false;
		if (review == null || review.getID() == null)
			return isOK;
		try {
			dbUtils.saveOrUpdate(review);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	public boolean deleteLessonReview(String reviewId) {
		boolean isOK = false;
		if (reviewId == null)
			return isOK;
		try {
			dbUtils.deleteById(LessonReview.class, reviewId);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * The chat messages with one person (all people when targetId is null), newest first.
	 */
	public ArrayList<ChatMessage> readChatMessages(String targetId) {
		ArrayList<ChatMessage> data = null;
		try {
			Selector selector = Selector.from(ChatMessage.class).orderBy("timeSend", true);
			if (targetId != null)
				selector.where("targetId", "=", targetId);
			data = (ArrayList<ChatMessage>) dbUtils.findAll(selector);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Upserts one message; a null message or ID returns false.
	 */
	public boolean updateChatMessage(ChatMessage msg) {
		boolean isOK = false;
		if (msg == null || msg.getID() == null)
			return isOK;
		try {
			dbUtils.saveOrUpdate(msg);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * A message is removed only if both its id and its targetId match, so a mismatched pair
	 * deletes nothing yet still returns true.
	 */
	public boolean deleteChatMessage(String targetId, String msgId) {
		boolean isOK = false;
		if (targetId == null || msgId == null)
			return isOK;
		try {
			dbUtils.delete(ChatMessage.class, WhereBuilder.b("id", "=", msgId).and("targetId", "=", targetId));
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Writes every student with their subject links and study-notice subjects in one transaction.
	 * Any exception, such as a null subject list inside a non-null studyNotice, rolls back the
	 * whole batch and returns false. A null or empty list returns false.
	 */
	public boolean updateStudents(ArrayList<Student> students) {
		boolean isOK = false;
		if (students == null || students.size() == 0)
			return isOK;
		try {
			dbUtils.beginTransaction();
			for (Student student : students) {
				dbUtils.saveOrUpdateNoCommit(student);
				if (student.studentSubjects != null) {
					for (StudentSubject studentSubject : student.studentSubjects) {
						dbUtils.saveOrUpdateNoCommit(studentSubject.subject);
						dbUtils.saveOrUpdateNoCommit(studentSubject);
					}
				}
				if (student.studyNotice != null) {
					for (StudySubject studySubject : student.studyNotice.subjects) {
						dbUtils.saveOrUpdateNoCommit(studySubject.subject);
						dbUtils.saveOrUpdateNoCommit(studySubject);
					}
				}
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Returns the student with that id, or null when it is absent or the lookup fails.
	 */
	public Student readStudent(String id) {
		Student student = null;
		try {
			student = dbUtils.findById(Student.class, id);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return student;
	}

	/**
	 * Returns every stored Student row, or null on error.
	 */
	public ArrayList<Student> readStudents(String agentId) {
		ArrayList<Student> students = null;
		try {
			students = (ArrayList<Student>) dbUtils.findAll(Student.class);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return students;
	}

	/**
	 * An empty name returns all students. Otherwise the name goes to LIKE exactly as given, with
	 * no wildcards added, so "Li" matches only names equal to "Li" (ASCII case ignored) unless the
	 * caller adds % itself.
	 */
	public ArrayList<Student> readStudentsByName(String name) {
		ArrayList<Student> students = null;
		try {
			if (TextUtils.isEmpty(name))
				students = (ArrayList<Student>) dbUtils.findAll(Selector.from(Student.class));
			else
				students = (ArrayList<Student>) dbUtils.findAll(Selector.from(Student.class).where("name", "like", name));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return students;
	}

	/**
	 * Same writes as one element of updateStudents, but it also rejects a student whose account is
	 * null.
	 */
	public boolean updateStudent(Student student) {
		boolean isOK = false;
		if (student == null || student.getID() == null || student.getAccount() == null)
			return isOK;
		try {
			dbUtils.beginTransaction();
			dbUtils.saveOrUpdateNoCommit(student);
			if (student.studentSubjects != null) {
				for (StudentSubject studentSubject : student.studentSubjects) {
					dbUtils.saveOrUpdateNoCommit(studentSubject.subject);
					dbUtils.saveOrUpdateNoCommit(studentSubject);
				}
			}
			if (student.studyNotice != null) {
				for (StudySubject studySubject : student.studyNotice.subjects) {
					dbUtils.saveOrUpdateNoCommit(studySubject.subject);
					dbUtils.saveOrUpdateNoCommit(studySubject);
				}
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Deletes only the Student row; its subject links are not removed here.
	 */
	public boolean deleteStudent(String studentId) {
		boolean isOK = false;
		if (studentId == null || studentId == null)
			return isOK;
		try {
			dbUtils.deleteById(Student.class, studentId);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Returns every stored order, or null on error.
	 */
	public ArrayList<Order> readOrders(String usrId) {
		ArrayList<Order> data = null;
		try {
			data = (ArrayList<Order>) dbUtils.findAll(Order.class);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Filters orders on their targetId column matching the given id.
	 */
	public ArrayList<Order> findOrdersByStudentId(String id) {
		ArrayList<Order> data = null;
		try {
			data = (ArrayList<Order>) dbUtils.findAll(Selector.from(Order.class).where("targetId", "=", id));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * A null or empty list returns false and keeps the stored orders. Otherwise all orders are
	 * deleted, then the list is saved.
	 */
	public boolean updateOrders(ArrayList<Order> orders) {
		boolean isOK = false;
		if (orders == null || orders.size() == 0)
			return isOK;
		try {
			dbUtils.deleteAll(Order.class);
			dbUtils.saveAll(orders);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Upserts one order; a null order or ID returns false.
	 */
	public boolean updateOrder(Order order) {
		boolean isOK = false;
		if (order == null || order.getID() == null)
			return isOK;
		try {
			dbUtils.saveOrUpdate(order);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	public boolean deleteOrder(String id) {
		boolean isOK = false;
		if (id == null)
			return isOK;
		try {
			dbUtils.deleteById(Order.class, id);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * In one transaction, saves the course, clears its subject levels and re-saves the given ones
	 * stamped with the course id. Lesson packages are upserted without a prior delete, so stored
	 * packages missing from the course remain.
	 */
	public boolean updateCourse(Course course) {
		boolean isOK = false;
		if (course == null || course.getID() == null)
			return isOK;
		try {
			dbUtils.beginTransaction();
			dbUtils.saveOrUpdateNoCommit(course);
			dbUtils.deleteNoCommit(SubjectLevel.class, WhereBuilder.b("courseId", "=", course.getID()));
			for (SubjectLevel subjectLevel : course.getSubjectLevels()) {
				subjectLevel.setCourseId(course.getID());
				dbUtils.saveOrUpdateNoCommit(subjectLevel);
			}
			for (LessonPackage lessonPackage : course.getLessonPackages()) {
				lessonPackage.setCourseId(course.getID());
				dbUtils.saveOrUpdateNoCommit(lessonPackage);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Deletes the course and then its levels and packages as three separate statements without a
	 * transaction. A failure part-way leaves the earlier deletes in place and returns false.
	 */
	public boolean deleteCourse(String courseId) {
		boolean isOK = false;
		if (courseId == null)
			return isOK;
		try {
			dbUtils.deleteById(Course.class, courseId);
			dbUtils.delete(SubjectLevel.class, WhereBuilder.b("courseId", "=", courseId));
			dbUtils.delete(LessonPackage.class, WhereBuilder.b("courseId", "=", courseId));
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Removes Course rows with the given subjectId; unlike deleteCourse, it issues no delete on
	 * SubjectLevel or LessonPackage.
	 */
	public boolean deleteCourseBySubject(String subjectId) {
		boolean isOK = false;
		if (subjectId == null)
			return isOK;
		try {
			dbUtils.delete(Course.class, WhereBuilder.b("subjectId", "=", subjectId));
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Returns the courses whose teacherId matches; a null userId returns null without querying.
	 */
	public ArrayList<Course> readCourses(String userId) {
		ArrayList<Course> courses = null;
		if (userId == null)
			return courses;
		try {
			courses = (ArrayList<Course>) dbUtils.findAll(Selector.from(Course.class).where("teacherId", "=", userId));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return courses;
	}

	/**
	 * Replaces all courses of one type in one transaction. Levels and packages of the old courses
	 * are deleted first, then the courses themselves, then each new course is saved with teacher
	 * userId and its children stamped with its id. With 3 stored courses of type 1 and an empty
	 * datas, all 3 and their children go and true is returned.
	 */
	public boolean updateCourses(String userId, int type, ArrayList<Course> datas) {
		boolean isOK = false;
		if (userId == null)
			return isOK;
		try {
			dbUtils.beginTransaction();
			// Old courses are selected by courseType only, so courses of that type belonging to
			// any teacher are cleared.
			List<Course> oldCourses = (List<Course>) dbUtils.findAll(Selector.from(Course.class).where("courseType", "=", type));
			if (oldCourses != null) {
				for (Course oldCourse : oldCourses) {
					dbUtils.deleteNoCommit(SubjectLevel.class, WhereBuilder.b("courseId", "=", oldCourse.getID()));
					dbUtils.deleteNoCommit(LessonPackage.class, WhereBuilder.b("courseId", "=", oldCourse.getID()));
				}
			}
			dbUtils.deleteNoCommit(Course.class, WhereBuilder.b("courseType", "=", type));
			if (datas != null && !datas.isEmpty()) {
				for (Course course : datas) {
					course.setTeacher(new Teacher(userId));
					dbUtils.saveOrUpdateNoCommit(course);
					dbUtils.deleteNoCommit(SubjectLevel.class, WhereBuilder.b("courseId", "=", course.getID()));
					for (SubjectLevel subjectLevel : course.getSubjectLevels()) {
						subjectLevel.setCourseId(course.getID());
						dbUtils.saveOrUpdateNoCommit(subjectLevel);
					}
					for (LessonPackage lessonPackage : course.getLessonPackages()) {
						lessonPackage.setCourseId(course.getID());
						dbUtils.saveOrUpdateNoCommit(lessonPackage);
					}
				}
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Returns every stored lesson table once userId is non-null; otherwise null.
	 */
	public ArrayList<LessonTable> readLessonTables(String userId) {
		ArrayList<LessonTable> data = null;
		if (userId != null)
			try {
				data = (ArrayList<LessonTable>) dbUtils.findAll(LessonTable.class);
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		return data;
	}

	/**
	 * Upserts one table; a null table or ID returns false.
	 */
	public boolean updateLessonTable(String userId, LessonTable table) {
		boolean isOK = false;
		if (table == null || table.getID() == null)
			return isOK;
		try {
			dbUtils.saveOrUpdate(table);
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Returns the teaching dates stored for that teacher; a null id returns null.
	 */
	public ArrayList<TeachingDate> readTeachingDate(String teacherId) {
		ArrayList<TeachingDate> data = null;
		if (teacherId != null)
			try {
				data = (ArrayList<TeachingDate>) dbUtils
						.findAll(Selector.from(TeachingDate.class).where("teacherId", "=", teacherId));
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		return data;
	}

	/**
	 * Replaces one teacher's dates in a transaction, stamping each date with teacherId so later
	 * reads match. A null id or an empty list returns false and deletes nothing.
	 */
	public boolean updateTeachingDates(String teacherId, ArrayList<TeachingDate> data) {
		boolean isOK = false;
		if (teacherId == null || data == null || data.size() == 0)
			return isOK;
		try {
			dbUtils.beginTransaction();
			dbUtils.deleteNoCommit(TeachingDate.class, WhereBuilder.b("teacherId", "=", teacherId));
			for (TeachingDate date : data) {
				date.setTeacherId(teacherId);
				dbUtils.saveOrUpdateNoCommit(date);
			}
			dbUtils.setTransactionSuccessful();
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		} finally {
			if (dbUtils != null) {
				dbUtils.endTransaction();
			}
		}
		return isOK;
	}

	/**
	 * Wraps the text in a LessonTitle and upserts it; a null title returns false.
	 */
	public boolean addLessonTitle(String title) {
		boolean isOK = false;
		if (title == null)
			return isOK;
		try {
			dbUtils.saveOrUpdate(new LessonTitle(title));
			isOK = true;
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Queries only the title column of LessonTitle rows; the result is cast without a type check,
	 * and null is returned on error.
	 */
	public ArrayList<String> getLessonTitles() {
		ArrayList<String> data = null;
		try {
			data = (ArrayList) dbUtils.findAll(Selector.from(LessonTitle.class).select("title"));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Returns all stored ArrangeTimetable rows, or null on error.
	 */
	public ArrayList<ArrangeTimetable> readArrangeTimetables() {
		ArrayList<ArrangeTimetable> data = null;
		try {
			data = (ArrayList<ArrangeTimetable>) dbUtils.findAll(Selector.from(ArrangeTimetable.class));
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Replaces all timetable rows. Only DbException is caught here, so any other runtime exception
	 * reaches the caller instead of producing false.
	 */
	public boolean setArrangeTimetables(ArrayList<ArrangeTimetable> data) {
		boolean isOK = false;
		try {
			dbUtils.deleteAll(ArrangeTimetable.class);
			dbUtils.saveAll(data);
			isOK = true;
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Deletes only rows already synced (isWaitUploaded false) before saving the list, so media
	 * still waiting for upload survive the refresh.
	 */
	public boolean setMedias(ArrayList<Media> data) {
		boolean isOK = false;
		try {
			dbUtils.delete(Media.class, WhereBuilder.b("isWaitUploaded", "=", false));
			dbUtils.saveAll(data);
			isOK = true;
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Returns synced media of one type; rows still waiting for upload are excluded.
	 */
	public ArrayList<Media> getMediasByType(int type) {
		ArrayList<Media> data = null;
		try {
			data = (ArrayList<Media>) dbUtils.findAll(
					Selector.from(Media.class).where("type", "=", type).and("isWaitUploaded", "=", false));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Counts synced media only; 0 on error.
	 */
	public long getMediasCount() {
		long count = 0;
		try {
			count = dbUtils.count(Selector.from(Media.class).where("isWaitUploaded", "=", false));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return count;
	}

	/**
	 * Returns the media still flagged as waiting for upload.
	 */
	public ArrayList<Media> getWaitUploadMedias() {
		ArrayList<Media> data = null;
		try {
			data = (ArrayList<Media>) dbUtils.findAll(Selector.from(Media.class).where("isWaitUploaded", "=", true));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return data;
	}

	/**
	 * Upserts one media row, pending or synced, according to its own flag.
	 */
	public boolean updateMedia(Media media) {
		boolean isOK = false;
		try {
			dbUtils.saveOrUpdate(media);
			isOK = true;
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Starts as true and only a DbException sets it false, so removing zero pending rows still
	 * reports success.
	 */
	public boolean deleteWaitMedias() {
		boolean isOK = true;
		try {
			dbUtils.delete(Media.class, WhereBuilder.b("isWaitUploaded", "=", true));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
			isOK = false;
		}
		return isOK;
	}

	/**
	 * Deletes by the media's id. A null media throws outside the DbException catch, so the
	 * exception reaches the caller.
	 */
	public boolean deleteMedia(Media media) {
		boolean isOK = false;
		try {
			dbUtils.deleteById(Media.class, media.getId());
			isOK = true;
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}

	/**
	 * Upserts every given media row without deleting anything, unlike setMedias.
	 */
	public boolean updateRemoteMedia(ArrayList<Media> datas) {
		boolean isOK = false;
		try {
			dbUtils.saveOrUpdateAll(datas);
			isOK = true;
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return isOK;
	}
}
