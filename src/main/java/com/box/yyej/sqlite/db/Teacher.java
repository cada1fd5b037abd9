/*
 * Models a teacher and moves it between the server's JSON, Android parcels and relation lists.
 * createTeacher fills the Person part first, then the teacher's own fields, then wraps each
 * subject, site, certificate and video in a relation object that points back to this teacher. The
 * relation getters unwrap these into new lists, and the setters rebuild them; clone and the Parcel
 * constructor use that pairing so each copy owns its own wrappers. The completeness methods count
 * filled-in items from the status bytes, texts and lists, and the Parcel constructor must read in
 * exactly the order writeToParcel writes.
 */
package com.box.yyej.sqlite.db;

import android.os.Parcel;
import android.text.TextUtils;

import com.box.yyej.data.BeanUtils;
import com.box.yyej.data.Media;
import com.box.yyej.data.ServerArea;
import com.box.yyej.sqlite.db.relation.TeacherCertificate;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.sqlite.db.relation.TeacherSubject;
import com.box.yyej.sqlite.db.relation.TeacherVideoResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher: the logged-in user, or one found on the map. Its subjects, addresses, certificates
 * and videos are held as relation lists, which DatabaseManager stores row by row; they are not
 * columns of the teacher. Certificate and ID statuses: 0 not submitted, 1 under review, 2 passed,
 * 4 failed.
 * <p>
 * JSON keys: those of {@link Person}, and sex, firstname, twoname, realNameOpen, idCardUrl,
 * idStatus, ecsStatus, pcsStatus, tcsStatus, acsStatus, teachingAge, score, vantages,
 * accessCount, collectionCount, reviewerCount, photoCount, videoCount, status, teacherType,
 * classWay, havingForetaste, havingTraining, quickfacts, teachingFeatures, teachingExperience,
 * otherBrief, institutionName, inviteCode; the arrays subjects, sites, ECs, PCs, TCs, ACs (certificates of
 * type 0 to 3), videoResources (media), serverAreaList; the object noDisturbing.
 */
public class Teacher extends Person implements Cloneable {

	/** 0 female, 1 male, -1 not given. */
	private byte sex = -1;
	private String firstname;
	private String twoname;
	/** Whether the real name is shown to students. */
	private boolean realNameOpen;
	private String idCardUrl;
	private byte idStatus;
	private byte ecsStatus;
	private byte pcsStatus;
	private byte tcsStatus;
	private byte acsStatus;
	private int teachingAge;
	/** Star score, an index of the star pictures. */
	private int score;
	/** Skill score. */
	private float vantages;
	private int accessCount;
	private int collectionCount;
	private int reviewerCount;
	private int photoCount;
	private int videoCount;
	/** 1 when the teacher is invisible to students. */
	private int status;
	/** 2 for teachers who cannot withdraw. */
	private int teacherType;
	/** How the teacher teaches: 1 students come, 2 the teacher visits, 0 both. */
	private byte classWay;
	private boolean havingForetaste;
	private boolean havingTraining;
	private String quickfacts;
	private String teachingFeatures;
	private String teachingExperience;
	private String otherBrief;
	private String institutionName;
	private String inviteCode;
	/**
	 * Filled only by setLoginTime or from a parcel; createTeacher and createJSONObject do not
	 * touch it.
	 */
	private long loginTime;

	/** Do-not-disturb times; not stored. */
	public transient NoDisturbing noDisturbing;
	/**
	 * May be null: a teacher built by a plain constructor has none, so clone and
	 * submitJudgeCInfoPerfect both test for null before using it.
	 */
	private transient List<ServerArea> serverAreaList;

	/**
	 * These four lists are null on a teacher made by a plain constructor until their setters run,
	 * and every relation getter allows for that; each setter replaces the whole list rather than
	 * adding to it.
	 */
	public transient List<TeacherSubject> teacherSubjects;
	public transient List<TeacherSite> teacherSites;
	public transient List<TeacherCertificate> teacherCertificates;
	public transient List<TeacherVideoResource> teacherVideoResources;

	public Teacher() {
	}

	/**
	 * Only the id, a field of Person, is set; every relation list stays null.
	 */
	public Teacher(String id) {
		this.id = id;
	}

	protected Teacher(Parcel in) {
		// Person's fields come first because writeToParcel calls super.writeToParcel before
		// writing anything of its own.
		super(in);
		sex = in.readByte();
		firstname = in.readString();
		twoname = in.readString();
		realNameOpen = BeanUtils.readBoolean(in);
		idCardUrl = in.readString();
		idStatus = in.readByte();
		ecsStatus = in.readByte();
		pcsStatus = in.readByte();
		tcsStatus = in.readByte();
		acsStatus = in.readByte();
		teachingAge = in.readInt();
		score = in.readInt();
		vantages = in.readFloat();
		accessCount = in.readInt();
		collectionCount = in.readInt();
		reviewerCount = in.readInt();
		photoCount = in.readInt();
		videoCount = in.readInt();
		status = in.readInt();
		teacherType = in.readInt();
		classWay = in.readByte();
		havingForetaste = BeanUtils.readBoolean(in);
		havingTraining = BeanUtils.readBoolean(in);
		quickfacts = in.readString();
		teachingFeatures = in.readString();
		teachingExperience = in.readString();
		otherBrief = in.readString();
		institutionName = in.readString();
		inviteCode = in.readString();
		loginTime = in.readLong();
		// Read with NoDisturbing's class loader, which readParcelable needs to find the class; a
		// null written by writeParcelable reads back as null.
		noDisturbing = in.readParcelable(NoDisturbing.class.getClassLoader());
		serverAreaList = in.createTypedArrayList(ServerArea.CREATOR);
		// The relation lists are read last and passed through the setters, so the new wrappers
		// name this new instance and not the teacher that was written.
		setSubjects(in.createTypedArrayList(Subject.CREATOR));
		setSites(in.createTypedArrayList(Site.CREATOR));
		setCertificates(in.createTypedArrayList(Certificate.CREATOR));
		setVideoResources(in.createTypedArrayList(Media.CREATOR));
	}

	public static Teacher createTeacher(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Teacher teacher = new Teacher();
		// readPerson has to run on the new instance before the teacher's own keys are read.
		teacher.readPerson(jo);
		// A missing key gives -1, the same value as the field's default of not given.
		teacher.sex = (byte) jo.optInt("sex", -1);
		teacher.firstname = BeanUtils.optString(jo, "firstname");
		teacher.twoname = BeanUtils.optString(jo, "twoname");
		teacher.realNameOpen = jo.optBoolean("realNameOpen", false);
		teacher.idCardUrl = BeanUtils.optString(jo, "idCardUrl");
		// The statuses are narrowed to byte; the class comment lists 0, 1, 2 and 4 as their
		// values.
		teacher.idStatus = (byte) jo.optInt("idStatus", 0);
		teacher.ecsStatus = (byte) jo.optInt("ecsStatus", 0);
		teacher.pcsStatus = (byte) jo.optInt("pcsStatus", 0);
		teacher.tcsStatus = (byte) jo.optInt("tcsStatus", 0);
		teacher.acsStatus = (byte) jo.optInt("acsStatus", 0);
		teacher.teachingAge = jo.optInt("teachingAge", 0);
		teacher.score = jo.optInt("score", 0);
		teacher.vantages = (float) jo.optDouble("vantages", 0);
		teacher.accessCount = jo.optInt("accessCount", 0);
		teacher.collectionCount = jo.optInt("collectionCount", 0);
		teacher.reviewerCount = jo.optInt("reviewerCount", 0);
		teacher.photoCount = jo.optInt("photoCount", 0);
		teacher.videoCount = jo.optInt("videoCount", 0);
		teacher.status = jo.optInt("status", 0);
		teacher.teacherType = jo.optInt("teacherType", 0);
		teacher.classWay = (byte) jo.optInt("classWay", 0);
		teacher.havingForetaste = jo.optBoolean("havingForetaste", false);
		teacher.havingTraining = jo.optBoolean("havingTraining", false);
		teacher.quickfacts = BeanUtils.optString(jo, "quickfacts");
		teacher.teachingFeatures = BeanUtils.optString(jo, "teachingFeatures");
		teacher.teachingExperience = BeanUtils.optString(jo, "teachingExperience");
		teacher.otherBrief = BeanUtils.optString(jo, "otherBrief");
		teacher.institutionName = BeanUtils.optString(jo, "institutionName");
		teacher.inviteCode = BeanUtils.optString(jo, "inviteCode");
		teacher.noDisturbing = NoDisturbing.createNoDisturbing(jo.optJSONObject("noDisturbing"));
		teacher.serverAreaList = ServerArea.createServerAreaList(jo.optJSONArray("serverAreaList"));
		teacher.setSubjects(Subject.createSubjectList(jo.optJSONArray("subjects")));
		ArrayList<Site> sites = new ArrayList<Site>();
		// Entries that are not objects, or that createSite turns down, are dropped, so sites may
		// be shorter than the array.
		JSONArray siteArray = BeanUtils.optArray(jo, "sites");
		for (int i = 0; i < siteArray.length(); i++) {
			Site site = Site.createSite(siteArray.optJSONObject(i));
			if (site != null) {
				sites.add(site);
			}
		}
		teacher.setSites(sites);
		ArrayList<Certificate> certificates = new ArrayList<Certificate>();
		// The index of each key is the certificate type. A certificate under TCs is created with
		// type 2, so getTCs later returns it, because getCertificates(2) keeps only type 2.
		String[] keys = {"ECs", "PCs", "TCs", "ACs"};
		for (byte type = 0; type < keys.length; type++) {
			JSONArray array = BeanUtils.optArray(jo, keys[type]);
			for (int i = 0; i < array.length(); i++) {
				Certificate certificate =
						Certificate.createCertificate(array.optJSONObject(i), type);
				if (certificate != null) {
					certificates.add(certificate);
				}
			}
		}
		teacher.setCertificates(certificates);
		teacher.setVideoResources(Media.createMediaList(jo.optJSONArray("videoResources")));
		return teacher;
	}

	/**
	 * A null array gives an empty list, and elements that are not objects are skipped.
	 */
	public static ArrayList<Teacher> createTeacherList(JSONArray array) {
		ArrayList<Teacher> list = new ArrayList<Teacher>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Teacher teacher = createTeacher(array.optJSONObject(i));
				if (teacher != null) {
					list.add(teacher);
				}
			}
		}
		return list;
	}

	/**
	 * The teacher's own information as it is sent to the server: the keys of {@link Person}, sex,
	 * firstname, twoname, realNameOpen, teachingAge, institutionName, quickfacts,
	 * teachingFeatures, teachingExperience and otherBrief.
	 */
	public static JSONObject createJSONObject(Teacher teacher) throws JSONException {
		// A null teacher gives null, not an empty object.
		if (teacher == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		teacher.putPerson(jo);
		// The primitive fields use put and are always sent, so a sex of -1 goes out as -1; the
		// strings use putOpt, which leaves out a null value.
		jo.put("sex", teacher.sex);
		jo.putOpt("firstname", teacher.firstname);
		jo.putOpt("twoname", teacher.twoname);
		jo.put("realNameOpen", teacher.realNameOpen);
		jo.put("teachingAge", teacher.teachingAge);
		jo.putOpt("institutionName", teacher.institutionName);
		jo.putOpt("quickfacts", teacher.quickfacts);
		jo.putOpt("teachingFeatures", teacher.teachingFeatures);
		jo.putOpt("teachingExperience", teacher.teachingExperience);
		jo.putOpt("otherBrief", teacher.otherBrief);
		return jo;
	}

	/**
	 * A copy that screens can edit; the relation lists are copied, their items shared.
	 */
	@Override
	public Teacher clone() {
		try {
			// super.clone copies each field as it stands, so the copy would share the original's
			// relation lists and their wrappers would still name the original.
			Teacher copy = (Teacher) super.clone();
			// Each relation is read from the original and rebuilt on the copy, so the copy gets
			// new lists whose wrappers name the copy; noDisturbing stays shared.
			copy.setSubjects(getSubjects());
			copy.setSites(getSites());
			copy.setCertificates(getCertificates());
			copy.setVideoResources(getVideoResources());
			// A new list is made only when there is one; its ServerArea items are the same
			// objects.
			if (serverAreaList != null) {
				copy.serverAreaList = new ArrayList<ServerArea>(serverAreaList);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// Teacher implements Cloneable, so super.clone does not throw here; the catch
			// satisfies the checked exception.
			throw new AssertionError(e);
		}
	}

	// ------------------------------ relations ------------------------------

	public ArrayList<Subject> getSubjects() {
		// A new list each call: adding or removing on it leaves the teacher unchanged, and the
		// change has to be passed back through setSubjects.
		ArrayList<Subject> subjects = new ArrayList<Subject>();
		if (teacherSubjects != null) {
			for (TeacherSubject ts : teacherSubjects) {
				subjects.add(ts.subject);
			}
		}
		return subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		// Replaces the whole relation list. A null argument gives an empty list, and a subject
		// given twice becomes two wrappers.
		teacherSubjects = new ArrayList<TeacherSubject>();
		if (subjects != null) {
			for (Subject subject : subjects) {
				teacherSubjects.add(new TeacherSubject(this, subject));
			}
		}
	}

	public ArrayList<Site> getSites() {
		ArrayList<Site> sites = new ArrayList<Site>();
		if (teacherSites != null) {
			for (TeacherSite ts : teacherSites) {
				sites.add(ts.site);
			}
		}
		return sites;
	}

	public void setSites(List<Site> sites) {
		// Same contract as setSubjects: a new list, with null giving an empty one and each site
		// wrapped with this teacher.
		teacherSites = new ArrayList<TeacherSite>();
		if (sites != null) {
			for (Site site : sites) {
				teacherSites.add(new TeacherSite(this, site));
			}
		}
	}

	/**
	 * All certificates, of every type.
	 */
	public ArrayList<Certificate> getCertificates() {
		ArrayList<Certificate> certificates = new ArrayList<Certificate>();
		if (teacherCertificates != null) {
			for (TeacherCertificate tc : teacherCertificates) {
				certificates.add(tc.certificate);
			}
		}
		return certificates;
	}

	public void setCertificates(List<Certificate> certificates) {
		// Every type goes into one list; the type of each certificate is read back by
		// getCertificates(int).
		teacherCertificates = new ArrayList<TeacherCertificate>();
		if (certificates != null) {
			for (Certificate certificate : certificates) {
				teacherCertificates.add(new TeacherCertificate(this, certificate));
			}
		}
	}

	/**
	 * Filters the full list on each call by the certificate's type, skipping null entries; types
	 * are the indexes of the keys in createTeacher.
	 */
	private ArrayList<Certificate> getCertificates(int type) {
		ArrayList<Certificate> certificates = new ArrayList<Certificate>();
		for (Certificate certificate : getCertificates()) {
			if (certificate != null && certificate.getType() == type) {
				certificates.add(certificate);
			}
		}
		return certificates;
	}

	/** Education certificates. */
	public ArrayList<Certificate> getECs() {
		return getCertificates(0);
	}

	/** Position certificates. */
	public ArrayList<Certificate> getPCs() {
		return getCertificates(1);
	}

	/** Teacher's qualifications. */
	public ArrayList<Certificate> getTCs() {
		return getCertificates(2);
	}

	/** Awards. */
	public ArrayList<Certificate> getACs() {
		return getCertificates(3);
	}

	public ArrayList<Media> getVideoResources() {
		ArrayList<Media> videos = new ArrayList<Media>();
		if (teacherVideoResources != null) {
			for (TeacherVideoResource tvr : teacherVideoResources) {
				videos.add(tvr.videoResource);
			}
		}
		return videos;
	}

	public void setVideoResources(List<Media> videos) {
		// Same contract as the other relation setters: a new list each time, with null giving an
		// empty one.
		teacherVideoResources = new ArrayList<TeacherVideoResource>();
		if (videos != null) {
			for (Media video : videos) {
				teacherVideoResources.add(new TeacherVideoResource(this, video));
			}
		}
	}

	public List<ServerArea> getServerAreaList() {
		return serverAreaList;
	}

	public void setServerAreaList(List<ServerArea> serverAreaList) {
		this.serverAreaList = serverAreaList;
	}

	// ------------------------------ completeness ------------------------------

	/**
	 * How many of the six items of the basic information are filled in: teaching age, resume, and
	 * the four kinds of certificate (submitted, whatever their review).
	 */
	public int submitJudgeBInfoPerfect() {
		// For example, a teaching age of 3, only otherBrief filled and statuses 2, 0, 1, 4 give 1
		// + 1 + 3 = 5, so judgeInfoRequired is false.
		int count = 0;
		if (teachingAge > 0) {
			count++;
		}
		// The four texts together count as one item, however many of them are filled.
		if (!TextUtils.isEmpty(quickfacts) || !TextUtils.isEmpty(teachingFeatures)
				|| !TextUtils.isEmpty(teachingExperience) || !TextUtils.isEmpty(otherBrief)) {
			count++;
		}
		byte[] statuses = {ecsStatus, pcsStatus, tcsStatus, acsStatus};
		for (byte s : statuses) {
			// Any non-zero status counts, so status 4 (failed) counts as submitted, the same as 1
			// or 2.
			if (s != 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * How many of the two items of the certification are done: the ID card is submitted, and a
	 * teaching address or service area is set.
	 */
	public int submitJudgeCInfoPerfect() {
		// For example, idStatus 1, no sites and one service area give 2, so
		// judgeCertificateRequired is true.
		int count = 0;
		if (idStatus != 0) {
			count++;
		}
		// Either a teaching address or a service area is enough; a null list counts the same as an
		// empty one.
		if ((teacherSites != null && !teacherSites.isEmpty())
				|| (serverAreaList != null && !serverAreaList.isEmpty())) {
			count++;
		}
		return count;
	}

	/** Whether the basic information is complete. */
	public boolean judgeInfoRequired() {
		// Six is the highest count submitJudgeBInfoPerfect can return, so only a full set passes.
		return submitJudgeBInfoPerfect() == 6;
	}

	/** Whether the certification is complete. */
	public boolean judgeCertificateRequired() {
		// Two is the highest count submitJudgeCInfoPerfect can return.
		return submitJudgeCInfoPerfect() == 2;
	}

	// ------------------------------ fields ------------------------------

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getTwoname() {
		return twoname;
	}

	public void setTwoname(String twoname) {
		this.twoname = twoname;
	}

	public boolean getRealNameOpen() {
		return realNameOpen;
	}

	public void setRealNameOpen(boolean realNameOpen) {
		this.realNameOpen = realNameOpen;
	}

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public byte getIDStatus() {
		return idStatus;
	}

	public void setIDStatus(byte idStatus) {
		this.idStatus = idStatus;
	}

	public byte getECsStatus() {
		return ecsStatus;
	}

	public void setECsStatus(byte ecsStatus) {
		this.ecsStatus = ecsStatus;
	}

	public byte getPCsStatus() {
		return pcsStatus;
	}

	public void setPCsStatus(byte pcsStatus) {
		this.pcsStatus = pcsStatus;
	}

	public byte getTCsStatus() {
		return tcsStatus;
	}

	public void setTCsStatus(byte tcsStatus) {
		this.tcsStatus = tcsStatus;
	}

	public byte getACsStatus() {
		return acsStatus;
	}

	public void setACsStatus(byte acsStatus) {
		this.acsStatus = acsStatus;
	}

	public int getTeachingAge() {
		return teachingAge;
	}

	public void setTeachingAge(int teachingAge) {
		this.teachingAge = teachingAge;
	}

	public int getScore() {
		return score;
	}

	public float getVantages() {
		return vantages;
	}

	public int getAccessCount() {
		return accessCount;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public int getReviewerCount() {
		return reviewerCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTeacherType() {
		return teacherType;
	}

	public byte getClassWay() {
		return classWay;
	}

	public boolean hasForetaste() {
		return havingForetaste;
	}

	public boolean hasTraining() {
		return havingTraining;
	}

	public String getQuickfacts() {
		return quickfacts;
	}

	public void setQuickfacts(String quickfacts) {
		this.quickfacts = quickfacts;
	}

	public String getTeachingFeatures() {
		return teachingFeatures;
	}

	public void setTeachingFeatures(String teachingFeatures) {
		this.teachingFeatures = teachingFeatures;
	}

	public String getTeachingExperience() {
		return teachingExperience;
	}

	public void setTeachingExperience(String teachingExperience) {
		this.teachingExperience = teachingExperience;
	}

	public String getOtherBrief() {
		return otherBrief;
	}

	public void setOtherBrief(String otherBrief) {
		this.otherBrief = otherBrief;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	/**
	 * This setter is the only way outside the parcel to set loginTime.
	 */
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here is the order the Parcel constructor reads; a field added to one
		// must be added to the other at the same place.
		super.writeToParcel(dest, flags);
		dest.writeByte(sex);
		dest.writeString(firstname);
		dest.writeString(twoname);
		BeanUtils.writeBoolean(dest, realNameOpen);
		dest.writeString(idCardUrl);
		dest.writeByte(idStatus);
		dest.writeByte(ecsStatus);
		dest.writeByte(pcsStatus);
		dest.writeByte(tcsStatus);
		dest.writeByte(acsStatus);
		dest.writeInt(teachingAge);
		dest.writeInt(score);
		dest.writeFloat(vantages);
		dest.writeInt(accessCount);
		dest.writeInt(collectionCount);
		dest.writeInt(reviewerCount);
		dest.writeInt(photoCount);
		dest.writeInt(videoCount);
		dest.writeInt(status);
		dest.writeInt(teacherType);
		dest.writeByte(classWay);
		BeanUtils.writeBoolean(dest, havingForetaste);
		BeanUtils.writeBoolean(dest, havingTraining);
		dest.writeString(quickfacts);
		dest.writeString(teachingFeatures);
		dest.writeString(teachingExperience);
		dest.writeString(otherBrief);
		dest.writeString(institutionName);
		dest.writeString(inviteCode);
		dest.writeLong(loginTime);
		// writeParcelable also writes the class name, which lets the constructor's readParcelable
		// rebuild it.
		dest.writeParcelable(noDisturbing, flags);
		// writeTypedList also writes a null list, and createTypedArrayList reads that back as
		// null.
		dest.writeTypedList(serverAreaList);
		// Only the unwrapped items are written; the reading side wraps them again with the new
		// teacher.
		dest.writeTypedList(getSubjects());
		dest.writeTypedList(getSites());
		dest.writeTypedList(getCertificates());
		dest.writeTypedList(getVideoResources());
	}

	/**
	 * Used by Android to rebuild teachers, and arrays of them, from a parcel.
	 */
	public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
		@Override
		public Teacher createFromParcel(Parcel in) {
			return new Teacher(in);
		}

		@Override
		public Teacher[] newArray(int size) {
			return new Teacher[size];
		}
	};
}
