/*
 * Keeps an in-memory cache of subject categories and their subjects, backed by DatabaseManager,
 * behind a lazily created singleton. Reads fill the cache from the database on first use while it
 * is empty. Most writes update the cache first and persist the change and its version only when
 * that succeeds. Deleting a category works the other way: it deletes from the database, then
 * reloads the cache. Category versions are stored under one fixed key, and each category's subject
 * version under its ID plus a suffix.
 */
package com.box.yyej.teacher.system;

import android.content.Context;

import com.box.yyej.sqlite.cache.SubjectCategoryList;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.SubjectCategory;
import com.box.yyej.teacher.TeacherApplication;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class SubjectManager {

	/**
	 * Appended to a category ID to form the database key of that category's subject version, e.g.
	 * ID "7" gives "7_subjects".
	 */
	public static final String VERSION_NAME_SUFFIX_SUBJECTS = "_subjects";
	public static final String VERSION_NAME_SUBJECT_CATEGORISE = "subjectCategorise_version";
	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000.
	 */
	public static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
	
	private SubjectCategoryList categorise;
	/**
	 * Time of the last refresh, changed only through setUpdateTime; it starts at 0, so
	 * compareUpdateTime is true for any curTime of at least one day.
	 */
	long updateTime;

	private static SubjectManager instance;

	/**
	 * Created on the first call with the application context; construction loads the cache from
	 * the database at once.
	 */
	public static SubjectManager getInstance() {
		if (instance == null) {
			instance = new SubjectManager(TeacherApplication.getInstance());
		}
		return instance;
	}

	Context context;

	private SubjectManager(Context context) {
		this.context = context;
		init();
	}

	private void init(){
		categorise = new SubjectCategoryList();
		getCategorise();
	}
	
	/**
	 * True once at least a day has passed since setUpdateTime; e.g. updateTime 1,000 and curTime
	 * 86,401,000 differ by exactly the interval, so the result is true.
	 */
	public boolean compareUpdateTime(long curTime){
		return (curTime-updateTime)>=UPDATE_INTERVAL;
	}
	
	public void setUpdateTime(long curTime){
		updateTime = curTime;
	}
	
	/**
	 * Loads only while the cache holds no categories, so an empty database result makes each call
	 * query again. Each non-null category also gets its subjects and subject version; the version
	 * variable is reused for each category after the category version has been stored.
	 */
	public ArrayList<SubjectCategory> getCategorise() {
		if(categorise.getSize()==0){
			int version = DatabaseManager.getInstance().readDataVersion(VERSION_NAME_SUBJECT_CATEGORISE);
			ArrayList<SubjectCategory> categoryList = DatabaseManager.getInstance().readSubjectCategorise();
			categorise.setCategorise(version, categoryList);
			if (categoryList!=null) {
				for (SubjectCategory sc : categoryList) {
					if(sc!=null){
						version = DatabaseManager.getInstance().readDataVersion(sc.getID()+VERSION_NAME_SUFFIX_SUBJECTS);
						ArrayList<Subject> subjects = DatabaseManager.getInstance().readSubjects(sc.getID());
						sc.setSubjects(version, subjects);
					}
				}
			}
		}
		return categorise.getCategorise();
	}
	
	/**
	 * A null or empty list returns null and leaves the cache and database untouched. Otherwise the
	 * cached list is returned even when the cache reported failure and nothing was persisted.
	 */
	public ArrayList<SubjectCategory> setCategorise(int version,ArrayList<SubjectCategory> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		
		boolean isOK = categorise.setCategorise(version,list)!=null;
		if (isOK) {
			DatabaseManager.getInstance().updateSubjectCategorise(categorise.getCategorise());
			// Stores the version in the cache and, when it is not negative, in the database.
			updateCategoriseVersion(version);
		}
		
		ArrayList<SubjectCategory> categoryList = null;
		categoryList = categorise.getCategorise();
		
		return categoryList;
	}
	
	public SubjectCategory getCategory(String category){
		return categorise.getCategory(category);
	}
	
	public boolean updateCategory(SubjectCategory category){
		boolean isOK = categorise.updateCategory(category);
		if(isOK){
			DatabaseManager.getInstance().updateSubjectCategory(category);
			
		}
		return isOK;
	}
	
	/**
	 * The database is changed first; on success the whole cache is cleared and rebuilt by
	 * getCategorise.
	 */
	public boolean deleteCategory(String category){
		boolean isOK = DatabaseManager.getInstance().deleteSubjectCategory(category);
		if(isOK){
			categorise.reset();
			getCategorise();
		}
		return isOK;
	}
	
	/**
	 * Negative versions are logged and rejected; zero is accepted.
	 */
	public boolean updateCategoriseVersion(int version) {
		if (version < 0) {
			LogUtils.e("The version is illegal!");
			return false;
		}

		boolean isOK = categorise.setVersion(version);
		if (isOK) {
			DatabaseManager.getInstance().updateDataVersion(VERSION_NAME_SUBJECT_CATEGORISE, version);
		}

		return isOK;
	}

	public int getCategoriseVersion() {
		return categorise.getVersion();
	}
	
	public boolean updateSubjectsVersion(String category,int version){
		if(category==null){
			return false;
		}
		SubjectCategory sc = getCategory(category);
		if(sc==null){
			return false;
		}
		boolean isOK = sc.updateSubjectsVersion(version);
		
		DatabaseManager.getInstance().updateDataVersion(category+VERSION_NAME_SUFFIX_SUBJECTS, version);
		
		return isOK;
	}
	
	/**
	 * Returns -1 for a null category and 0 for an unknown one, so callers can tell the two apart.
	 */
	public int getSubjectsVersion(String category){
		if(category==null){
			return -1;
		}
		SubjectCategory sc = getCategory(category);
		return sc==null?0:sc.getSubjectsVersion();
	}
	
	public boolean setSubjects(String category,int version,ArrayList<Subject> subjects){
		if(category==null||subjects==null||subjects.size()==0){
			return false;
		}
		SubjectCategory myCategory = getCategory(category);
		if(myCategory==null){
			return false;
		}
		boolean isOK = myCategory.setSubjects(subjects)!=null;
		DatabaseManager.getInstance().updateSubjects(category, subjects);
		return isOK;
	}
	
	/**
	 * Subjects are read from the database only while the cached category holds none; a null or
	 * unknown category is logged and yields null.
	 */
	public ArrayList<Subject> getSubjects(String category){
		if(category==null){
			LogUtils.e("The category is illegal!");
			return null;
		}
		
		SubjectCategory myCategory = getCategory(category);
		if(myCategory==null){
			LogUtils.e("The category is illegal!");
			return null;
		}
		
		if(myCategory.getCount()==0){
			ArrayList<Subject> subjects = DatabaseManager.getInstance().readSubjects(category);
			myCategory.setSubjects(subjects);
		}
		
		return myCategory.getSubjects();
	}
	
	/**
	 * Uses the same lazy fill as the per-category overload, but looks up a fixed category key and
	 * reads subjects with no category filter.
	 */
	public ArrayList<Subject> getSubjects(){
		SubjectCategory myCategory = getCategory("");
		if(myCategory==null){
			LogUtils.e("The category is illegal!");
			return null;
		}
		
		if(myCategory.getCount()==0){
			ArrayList<Subject> subjects = DatabaseManager.getInstance().readSubjects();
			myCategory.setSubjects(subjects);
		}
		
		return myCategory.getSubjects();
	}
	
	/**
	 * A subject without an ID is rejected before the cache is touched.
	 */
	public boolean updateSubject(String category,Subject subject){
		if(category==null||subject==null||subject.getID()==null){
			return false;
		}
		SubjectCategory sc = getCategory(category);
		if(sc==null){
			return false;
		}
		boolean isOK = sc.updateSubject(subject);
		if(isOK){
			DatabaseManager.getInstance().saveOrUpdateSubject(category, subject);
		}
		return isOK;
	}
	
	public boolean deleteSubject(String category,String subject){
		if(category==null||subject==null){
			return false;
		}
		SubjectCategory sc = getCategory(category);
		if(sc==null){
			return false;
		}
		boolean isOK = sc.deleteSubject(subject);
		if(isOK){
			DatabaseManager.getInstance().deleteSubject(category, subject);
		}
		return isOK;
	}
	

	/**
	 * Clears only the cache; the next getCategorise reloads it from the database.
	 */
	public void reset() {
		if(categorise!=null){
			categorise.reset();
		}
	}

}
