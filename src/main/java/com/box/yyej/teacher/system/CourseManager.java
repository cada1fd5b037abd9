/*
 * Keeps an in-memory cache of a teacher's courses, lesson tables, lesson titles, teaching dates
 * and arrangement timetables, backed by DatabaseManager for courses, teaching dates and
 * timetables. Most operations first ask UserManager for the current user ID and return null or
 * false when there is none. Course edits change the CourseList cache first and reach the database
 * only when the cache reports success, while lesson table and lesson edits stay in memory. The
 * getRichLesson overloads and getDateLessonTables flatten lesson tables into RichLesson entries
 * that carry their table's subject, student, address and order, either sorted by time or grouped
 * by day. reset empties the caches, so getCourses and getTeachingDates reload from the database on
 * their next call.
 */
package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.yyej.data.Course;
import com.box.yyej.data.CourseList;
import com.box.yyej.data.Lesson;
import com.box.yyej.data.LessonTable;
import com.box.yyej.data.LessonTableList;
import com.box.yyej.data.RichLesson;
import com.box.yyej.data.RichLessonList;
import com.box.yyej.sqlite.db.ArrangeTimetable;
import com.box.yyej.sqlite.db.TeachingDate;
import com.box.yyej.teacher.TeacherApplication;
import com.pluck.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CourseManager {
	/**
	 * Created on the first getInstance call, with the application object as context.
	 */
	private static CourseManager instance = null;

	// 上下文环境
	Context context;

	ArrayList<Course> courses;
	ArrayList<TeachingDate> teachingDates;
	LessonTableList lessonTables;
	CourseList courseList;
	ArrayList<String> lessonTitles;
	ArrayList<ArrangeTimetable> arrangeTimetables;

	private CourseManager(Context context) {
		this.context = context;
		init();
	}

	public static CourseManager getInstance() {
		if (instance == null) {
			instance = new CourseManager(TeacherApplication.getInstance());
		}
		return instance;
	}

	/**
	 * Each collection is allocated before the getter that reads it runs, so getCourses finds a
	 * non-null courseList; with no user logged in yet, the getters return early and the caches
	 * stay empty.
	 */
	private void init() {
		arrangeTimetables = new ArrayList<ArrangeTimetable>();
		lessonTables = new LessonTableList();
		getLessonTables();

		courseList = new CourseList();
		getCourses();

		lessonTitles = new ArrayList<String>();
		getLessonTitles();
	}

	// -----------------------------Course相关操作--------------------------------

	/**
	 * 获取课程表
	 * 
	 * @return ArrayList<Course>
	 */
	public ArrayList<Course> getCourses() {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return null;
		}

		// The database is read only while the cache is empty, so a loaded list stays in place
		// until reset or setCourses clears it.
		if (courseList.getCourses() == null || courseList.getSize() == 0) {
			ArrayList<Course> temp = DatabaseManager.getInstance().readCourses(
					userName);
			courseList.setCourses(temp);
		}
		return courseList.getCourses();
	}

	/**
	 * 更新单个课程
	 * 
	 * @param course
	 * @return
	 */
	public boolean updateCourse(Course course) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;

		// Loads the cache first so the update works on the stored courses rather than on an empty
		// list.
		getCourses();

		boolean flag = courseList.updateCourse(course);
		if (flag) {
			DatabaseManager.getInstance().updateCourse(course);
		}
		return flag;
	}

	/**
	 * 删除某个课程，同时删除数据库数据。
	 * 
	 * @param id
	 * @return 成功返回true
	 */
	public boolean deleteCourse(String id) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;

		getCourses();

		// The database row is deleted only if the cached list actually held the course, which
		// keeps cache and database in step.
		boolean flag = courseList.deleteCourse(id);
		if (flag) {
			DatabaseManager.getInstance().deleteCourse(id);
		}
		return flag;
	}

	/**
	 * 删除某个科目下的所有课程。
	 * 
	 * @param subject
	 * @return
	 */
	public boolean deleteCourseBySubject(String subject) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;

		getCourses();

		boolean flag = courseList.deleteCourseBySubject(subject);
		if (flag) {
			DatabaseManager.getInstance().deleteCourseBySubject(subject);
		}
		return flag;
	}

	/**
	 * 更新课程表，用来获取服务器返回的课程后更新本地课程
	 * 
	 * @param type
	 *            课程类型
	 * @param courses
	 *            课程信息
	 * @return
	 */
	public boolean setCourses(int type, ArrayList<Course> courses) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;

		boolean flag = false;
		// A non-null result from CourseList.setCourses counts as success; only then are the
		// database courses of this type replaced.
		if (courseList.setCourses(courses) != null) {
			flag = true;
		}
		if (flag) {
			DatabaseManager.getInstance().updateCourses(userName, type,
					courses);
		}

		// 重新刷新缓存中的课程
		courseList.reset();
		// Clearing and reloading leaves the cache holding what the database returns for the user,
		// not the list that was passed in.
		getCourses();

		return flag;
	}

	/**
	 * 根据课程类型，获取课程的个数
	 * 
	 * @return
	 */
	public int getCourseCountByType(int courseType) {
		int count = 0;
		ArrayList<Course> courses = getCourses();
		if (courses == null)
			return count;

		// Null entries are skipped: with course types 1, 1 and 2, asking for type 1 gives 2.
		for (Course course : courses) {
			if (course != null) {
				if (course.getCourseType() == courseType) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * 获取可用的课程列表数量
	 * 
	 * @return
	 */
	public int getAvailableCourseCount() {
		int count = 0;
		ArrayList<Course> courses = getCourses();
		if (courses == null)
			return count;

		for (Course course : courses) {
			if (course.isAvailable()) {
				count++;
			}
		}

		return count;
	}

	// -----------------------------LessonTable相关操作--------------------------------
	/**
	 * 获取内存中缓存的课程安排列表，不管课程安排是否为可用状态。
	 * 
	 * @return ArrayList<LessonTable>
	 */
	public ArrayList<LessonTable> getLessonTables() {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return null;
		if (lessonTables != null && lessonTables.getSize() == 0) {
			// 内存中为空，不再从数据库读取
		}
		// Returns only the in-memory list; lesson tables are not read from the database here, so
		// they hold whatever updateLessonTable has put in.
		return lessonTables.getLessonTables();
	}

	/**
	 * 获取指定订单ID的课程安排信息
	 * 
	 * @param id
	 *            订单ID
	 * @return LessonTable
	 */
	public LessonTable getLessonTable(String id) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return null;

		return lessonTables.getLessonTable(id);
	}

	/**
	 * 更新指定课程安排
	 * 
	 * @param lessontable
	 * @return boolean
	 */
	public boolean updateLessonTable(LessonTable lessontable) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;
		// Memory-only change; the list's own result is not checked and true is returned.
		lessonTables.updateLessonTable(lessontable);
		return true;
	}

	/**
	 * 更新课程安排版本号
	 * 
	 * @param orderID
	 * @param version
	 * @return
	 */
	public boolean updateLessonTableVersion(String orderID, int version) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null)
			return false;
		LessonTable newLessonTable = getLessonTable(orderID);
		if (newLessonTable == null)
			return false;
		// The version is changed on the cached table object itself, so later getLessonTableVersion
		// calls see it.
		boolean flag = newLessonTable.setVersion(version);
		return flag;
	}

	/**
	 * 获取订单版本号
	 * 
	 * @param orderID
	 * @return
	 */
	public int getLessonTableVersion(String orderID) {
		String userName = UserManager.getInstance().getUserID();
		// 0 is returned both when there is no user and when no table matches the order ID.
		int version = 0;
		if (userName != null) {
			LessonTable newLessonTable = getLessonTable(orderID);
			if (newLessonTable != null)
				version = newLessonTable.getVersion();
		}
		return version;
	}

	/**
	 * 更新指定课程安排中的课时信息
	 * 
	 * @param id
	 *            课程安排表ID
	 * @param lesson
	 *            指定课时信息
	 * @return boolean
	 */
	public boolean updateLesson(String id, Lesson lesson) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return false;
		}

		LessonTable lessonTable = getLessonTable(id);
		if (lessonTable == null) {
			return false;
		}

		boolean flag = lessonTable.updateLesson(lesson);
		return flag;
	}

	/**
	 * 更新指定课程安排中指定课时的状态
	 * 
	 * @param orderID
	 *            课程安排id
	 * @param lessonID
	 *            课时id
	 * @param status
	 *            修改后的状态
	 * @return boolean
	 */
	public boolean updateLessonStatus(String orderID, String lessonID,
			byte status) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return false;
		}

		LessonTable lessonTable = getLessonTable(orderID);
		if (lessonTable == null) {
			return false;
		}

		boolean flag = lessonTable.updateLessonStatus(lessonID, status);

		return flag;
	}

	/**
	 * 删除安排中指定的课时。
	 * <p>
	 * 只在内存中删除课程安排中的课时。
	 * </p>
	 * 
	 * @param id
	 *            课程安排id
	 * @param courseID
	 *            课时id
	 * @return
	 */
	public boolean deleteLesson(String id, String courseID) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return false;
		}

		LessonTable lessonTable = getLessonTable(id);
		if (lessonTable == null) {
			return false;
		}

		boolean flag = lessonTable.deleteLesson(courseID);

		return flag;
	}

	// --------------------------------------Title相关---------------------------------------------------

	/**
	 * 取出所有title备选词
	 * 
	 * @return
	 */
	public ArrayList<String> getLessonTitles() {
		return lessonTitles;
	}

	/**
	 * 增加一条title缓存
	 * 
	 * @return
	 */
	public boolean addLessonTitle(String title) {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return false;
		}

		if (title == null) {
			return false;
		}

		boolean flag = false;
		int index = -1;
		// Linear scan for an exact match; a title already present leaves the list unchanged and
		// returns false, so titles stay unique.
		for (int i = 0; i < lessonTitles.size(); i++) {
			if (lessonTitles.get(i) == null) {
				continue;
			}

			if (title.equals(lessonTitles.get(i))) {
				index = i;
				break;
			}
		}

		if (index < 0) {
			flag = lessonTitles.add(title);
		}

		return flag;
	}

	/**
	 * 查找所有包含该字串的title
	 * 
	 * @param str
	 * @return
	 */
	public ArrayList<String> searchLessonTitle(String str) {
		// Case-sensitive substring match; an empty str matches every non-null title.
		ArrayList<String> result = new ArrayList<String>();
		for (String s : lessonTitles) {
			if (s != null && s.contains(str)) {
				result.add(s);
			}
		}
		return result;
	}

	
	// --------------------------------------TeachingDate相关---------------------------------------------------

	/**
	 * 放入教学日志时间数据
	 * 
	 * @param teachingDates
	 * @return
	 */
	public boolean setTeachingDates(ArrayList<TeachingDate> teachingDates) {
		boolean flag = false;
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return flag;
		}

		// A null or empty list is refused, so the cached dates are not replaced by nothing.
		if (teachingDates == null || teachingDates.size() == 0) {
			return flag;
		}

		this.teachingDates = teachingDates;
		DatabaseManager.getInstance().updateTeachingDates(userName,
				this.teachingDates);

		return true;
	}

	/**
	 * 获取本地的教学日志时间数据
	 * 
	 * @return
	 */
	public ArrayList<TeachingDate> getTeachingDates() {
		String userName = UserManager.getInstance().getUserID();
		if (userName == null) {
			return null;
		}

		// An empty cache, for example after clearTeachingDateCache, triggers a read from the
		// database.
		if (teachingDates == null || teachingDates.size() == 0) {
			teachingDates = DatabaseManager.getInstance().readTeachingDate(
					userName);
		}

		return teachingDates;
	}
	
	/**
	 * 获取根据课程日期归属的课时
	 * 
	 * @param startDate
	 *            搜索开始日期
	 * @param endDate
	 *            搜索结束日期
	 * @param lessonTables
	 *            课程安排列表
	 * @return
	 */
	public List<RichLesson> getRichLesson(Date startDate, Date endDate,
			ArrayList<LessonTable> lessonTables) {
		List<RichLesson> richLessons = null;

		if (lessonTables == null || lessonTables.isEmpty()) {
			return richLessons;
		}

		richLessons = new ArrayList<RichLesson>();
		for (LessonTable lessonTable : lessonTables) {
			List<Lesson> lessons = lessonTable.getLessons();
			if (lessons != null && !lessons.isEmpty()) {
				for (Lesson lesson : lessons) {
					// 时分秒清零
					Date date = TimeUtil.parseDate(
							TimeUtil.formatDate(lesson.getStartTime(),
									"yyyy-MM-dd"), "yyyy-MM-dd");

					// Both ends of the range are inclusive.
					if (date.getTime() <= endDate.getTime()
							&& date.getTime() >= startDate.getTime()) {// 满足时间范围要求

						RichLesson richLesson = new RichLesson(lesson);
						richLesson.setLessonTable(lessonTable.getID());
						richLesson.setSubject(lessonTable.getSubject());
						richLesson.setTarget(lessonTable.getStudent());
						// The student ID is set on the object that setTarget stored, so the target
						// must not be null here.
						richLesson.getTarget().setID(
								lessonTable.getStudentId());
						richLesson.setAddress(lessonTable.getAddress());
						richLesson.setLessonCount(lessonTable.getLessonCount());
						richLesson.setCourseStartDate(lessonTable
								.getStartDate());
						richLesson.setCourseEndDate(lessonTable.getEndDate());
						if (lessonTable.getOrder() != null
								&& lessonTable.getOrder().getID() != null) {
							richLesson.setOrder(lessonTable.getOrder().getID());
						}

						richLessons.add(richLesson);
					}
				}
			}
		}

		//按照时间顺序排列
		Comparator<RichLesson> comparator = new Comparator<RichLesson>() {
			@Override
			public int compare(RichLesson s1, RichLesson s2) {
				// 比较两个课时的开始时间
				return Long.compare(s1.getStartTime().getTime(), s2.getStartTime().getTime());
			}
		};
		// Sorts by full start time, so lessons on the same day come out in clock order.
		Collections.sort(richLessons, comparator);
		return richLessons;
	}
	
	
	
	/**
	 * 获取课程安排列表中的所有课时
	 * 
	 * @param lessonTables
	 *            课程安排列表
	 * @return
	 */
	public List<RichLesson> getRichLesson(ArrayList<LessonTable> lessonTables) {
		// Same flattening as the ranged overload but with no date filter; returns null for null or
		// empty input.
		List<RichLesson> richLessons = null;

		if (lessonTables == null || lessonTables.isEmpty()) {
			return richLessons;
		}

		richLessons = new ArrayList<RichLesson>();
		for (LessonTable lessonTable : lessonTables) {
			List<Lesson> lessons = lessonTable.getLessons();
			if (lessons != null && !lessons.isEmpty()) {
				for (Lesson lesson : lessons) {
					RichLesson richLesson = new RichLesson(lesson);
					richLesson.setLessonTable(lessonTable.getID());
					richLesson.setSubject(lessonTable.getSubject());
					richLesson.setTarget(lessonTable.getStudent());
					richLesson.getTarget().setID(lessonTable.getStudentId());
					richLesson.setAddress(lessonTable.getAddress());
					richLesson.setLessonCount(lessonTable.getLessonCount());
					richLesson.setCourseStartDate(lessonTable.getStartDate());
					richLesson.setCourseEndDate(lessonTable.getEndDate());
					if (lessonTable.getOrder() != null
							&& lessonTable.getOrder().getID() != null) {
						richLesson.setOrder(lessonTable.getOrder().getID());
					}

					richLessons.add(richLesson);
				}
			}
		}

		//按照时间顺序排列
		Comparator<RichLesson> comparator = new Comparator<RichLesson>() {
			@Override
			public int compare(RichLesson s1, RichLesson s2) {
				// 比较两个课时的开始时间
				return Long.compare(s1.getStartTime().getTime(), s2.getStartTime().getTime());
			}
		};
		Collections.sort(richLessons, comparator);
		return richLessons;
	}

	/**
	 * 下拉的过程中，将lessonTables 按照每一天中进行分割。
	 * 
	 * @param startDate
	 *            下拉的开始日期
	 * @param endDate
	 *            下拉的结束日期
	 * @param lessonTables
	 *            课程列表
	 * @return
	 */
	public ArrayList<RichLessonList> getDateLessonTables(Date startDate,
			Date endDate, ArrayList<LessonTable> lessonTables) {
		ArrayList<RichLessonList> homeLessons = null;

		if (startDate == null || lessonTables == null
				|| lessonTables.size() == 0) {
			return homeLessons;
		}

		Date searchDate = startDate;

		// 从开始日期起，每个课程安排对应建立一天的课时列表
		homeLessons = new ArrayList<RichLessonList>();
		// One day bucket per lesson table, counted from startDate: with three tables the buckets
		// cover startDate and the two days after it, and endDate is not used.
		for (int i = 0; i < lessonTables.size(); i++) {
			RichLessonList temp = new RichLessonList();
			temp.setDate(searchDate);
			homeLessons.add(temp);
			searchDate = TimeUtil.getNextDate(searchDate, 1);
		}

		// 循环整个lessontables列表
		for (LessonTable lessonTable : lessonTables) {
			// 条件判断
			if (lessonTable == null) {
				continue;
			}

			// 如果该课表没有课时列表
			ArrayList<Lesson> lessons = lessonTable.getLessons();
			if (lessons == null || lessons.size() == 0) {
				continue;
			}

			// 对每个课时进行处理
			for (Lesson lesson : lessons) {
				// 状态为4的课时不显示
				if (lesson.getStatus() == 4) {
					continue;
				}

				if (lesson == null) {
					continue;
				}

				// 日期比较
				Date date = lesson.getStartTime();
				if (date == null) {
					continue;
				}
				for (RichLessonList richLessonTable : homeLessons) {
					if (richLessonTable.getDate() == null) {
						continue;
					}

					// A lesson goes into each bucket for which daysBetween gives 0; lessons whose
					// day has no bucket are dropped.
					if (TimeUtil.daysBetween(date, richLessonTable.getDate()) == 0) {
						RichLesson homeLesson = new RichLesson(lesson);
						homeLesson.setLessonTable(lessonTable.getID());
						homeLesson.setSubject(lessonTable.getSubject());
						// Unlike getRichLesson, this path does not set the target's ID.
						homeLesson.setTarget(lessonTable.getStudent());
						homeLesson.setAddress(lessonTable.getAddress());
						homeLesson.setLessonCount(lessonTable.getLessonCount());
						homeLesson.setCourseStartDate(lessonTable
								.getStartDate());
						homeLesson.setCourseEndDate(lessonTable.getEndDate());
						if (lessonTable.getOrder() != null
								&& lessonTable.getOrder().getID() != null) {
							homeLesson.setOrder(lessonTable.getOrder().getID());
						}

						richLessonTable.updateLesson(homeLesson);
					}
				}
			}
		}

		// 对日期进行排序
		Comparator<RichLessonList> comparator = new Comparator<RichLessonList>() {
			@Override
			public int compare(RichLessonList s1, RichLessonList s2) {
				return Long.compare(s1.getDate().getTime(), s2.getDate().getTime());
			}
		};
		// The buckets are built in date order already; the sort keeps them ordered by date.
		Collections.sort(homeLessons, comparator);

		return homeLessons;
	}

	public ArrayList<ArrangeTimetable> getArrangeTimetables() {
		// Reads from the database when the cache is null or empty.
		if(arrangeTimetables == null || arrangeTimetables.isEmpty()) {
			arrangeTimetables = DatabaseManager.getInstance().readArrangeTimetables();	
		}
		return arrangeTimetables;
	}
	
	public void setArrangeTimetables(ArrayList<ArrangeTimetable> timetable) {
		// The cache is emptied rather than filled, so the next getArrangeTimetables reloads from
		// the database what was just written.
		arrangeTimetables = new ArrayList<ArrangeTimetable>();
		DatabaseManager.getInstance().setArrangeTimetables(timetable);
	}
	
	public void clearTeachingDateCache() {
		// Clears in place, so a caller still holding the list returned by getTeachingDates sees it
		// become empty.
		if (this.teachingDates != null) {
			this.teachingDates.clear();
		}
	}

	/**
	 * Empties every cache in place and leaves the database untouched.
	 */
	public void reset() {

		if (this.courses != null) {
			this.courses.clear();
		}

		if (this.lessonTables != null) {
			this.lessonTables.reset();
		}

		if (this.courseList != null) {
			this.courseList.reset();
		}

		if (this.teachingDates != null) {
			this.teachingDates.clear();
		}

		if (this.lessonTitles != null) {
			this.lessonTitles.clear();
		}
	}
}
