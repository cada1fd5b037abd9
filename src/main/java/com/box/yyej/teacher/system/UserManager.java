/*
 * Keeps the logged-in teacher in memory, loading it lazily from DatabaseManager by the id held in
 * SharedPreferencesUtil. Each profile change follows the same path: read the cached teacher,
 * change it in place, then pass it to updateUser, which caches it and writes it through
 * DatabaseManager. checkPermission gates course publishing and student contact on the teacher's
 * completeness checks and shows a toast when it refuses. All certificate kinds share one add,
 * replace and delete routine keyed by certificate id, and teaching sites are edited as a list on
 * the teacher.
 */
package com.box.yyej.teacher.system;

import android.content.Context;
import android.text.TextUtils;

import com.box.yyej.data.ImageResource;
import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.sqlite.db.NoDisturbing;
import com.box.yyej.sqlite.db.Site;
import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.sqlite.db.relation.TeacherSite;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.storage.SharedPreferencesUtil;
import com.pluck.library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * user
 *
 */

public class UserManager {

    private static volatile UserManager manager;

    public static UserManager getInstance() {
        if (manager == null) {
            synchronized (UserManager.class) {
                if (manager == null) {
                    manager = new UserManager();
                }
            }
        }
        return manager;
    }

    /**
     * Cached current teacher; null until getUser loads it, or after setUser(null).
     */
    private Teacher user;

    /** 当前定位到的位置 */
    private Site currentSite;

    /**
     * When nothing is cached, loads the current user from the database. Stays null if there is
     * none.
     */
    public Teacher getUser() {
        // getUserID is read from SharedPreferencesUtil on each call. An empty id means no one is
        // logged in, so no database read is made and null is returned.
        if (user == null && !TextUtils.isEmpty(getUserID())) {
            user = DatabaseManager.getInstance().readUser(getUserID());
        }
        return user;
    }

    public void setUser(Teacher teacher) {
        synchronized (user == null ? this : user) {
            this.user = teacher;
        }
    }

    /** 当前登录用户的ID，未登录为空串 */
    public String getUserID() {
        return SharedPreferencesUtil.getInstance().getCurrentUserId();
    }

    /**
     * The teacher becomes the current user and is stored with its relations.
     */
    public boolean updateUser(Teacher teacher) {
        // The cache is replaced before the write, so it holds the new teacher even if
        // DatabaseManager reports failure.
        user = teacher;
        return DatabaseManager.getInstance().updateUser(teacher);
    }

    public boolean isDbHasCurrentUser() {
        String id = getUserID();
        // An empty id short-circuits to false without touching the database.
        return !TextUtils.isEmpty(id) && DatabaseManager.getInstance().isDbHasUser(id);
    }

    /** 基本资料是否完整 */
    public boolean judgeInfoRequired() {
        Teacher teacher = getUser();
        return teacher != null && teacher.judgeInfoRequired();
    }

    /**
     * Whether the teacher may do it: 0 publish a course (basic information and certification
     * complete), 1 contact a student (certification complete). Otherwise tells what to complete.
     */
    public boolean checkPermission(int type, Context context) {
        Teacher teacher = getUser();
        // Example: type 1 is allowed once certificates are complete, even if basic information is
        // not; type 0 also needs judgeInfoRequired. Any type other than 0 follows the rule for 1.
        boolean allowed = teacher != null && teacher.judgeCertificateRequired()
                && (type != 0 || teacher.judgeInfoRequired());
        if (!allowed) {
            // The same tip is shown whatever was missing.
            ToastUtil.alert(context, R.string.tip_complete_info);
        }
        return allowed;
    }

    public Site getCurrentSite() {
        return currentSite;
    }

    public void setCurrentSite(Site site) {
        this.currentSite = site;
    }

    // ------------------------------ 证书 ------------------------------

    public void addEC(Certificate certificate) {
        addCertificate(certificate);
    }

    public void updateEC(Certificate certificate) {
        updateCertificate(certificate);
    }

    public void deleteEC(String id) {
        deleteCertificate(id);
    }

    public void addPC(Certificate certificate) {
        addCertificate(certificate);
    }

    public void updatePC(Certificate certificate) {
        updateCertificate(certificate);
    }

    public void deletePC(String id) {
        deleteCertificate(id);
    }

    public void addTC(Certificate certificate) {
        addCertificate(certificate);
    }

    public void updateTC(Certificate certificate) {
        updateCertificate(certificate);
    }

    public void deleteTC(String id) {
        deleteCertificate(id);
    }

    public void addAC(Certificate certificate) {
        addCertificate(certificate);
    }

    public void updateAC(Certificate certificate) {
        updateCertificate(certificate);
    }

    public void deleteAC(String id) {
        deleteCertificate(id);
    }

    /**
     * Requires a logged-in teacher, meaning getUser returns non-null. The list from
     * getCertificates is changed in place, set back on the teacher and persisted by updateUser.
     */
    private void addCertificate(Certificate certificate) {
        Teacher teacher = getUser();
        List<Certificate> certificates = teacher.getCertificates();
        certificates.add(certificate);
        teacher.setCertificates(certificates);
        updateUser(teacher);
    }

    /** Replaces the certificate of the same id. */
    private void updateCertificate(Certificate certificate) {
        Teacher teacher = getUser();
        List<Certificate> certificates = teacher.getCertificates();
        // Every entry with a matching id is replaced, not just the first. With no match the list
        // is unchanged but still saved.
        for (int i = 0; i < certificates.size(); i++) {
            if (certificates.get(i).getID().equals(certificate.getID())) {
                certificates.set(i, certificate);
            }
        }
        teacher.setCertificates(certificates);
        updateUser(teacher);
    }

    private void deleteCertificate(String id) {
        Teacher teacher = getUser();
        List<Certificate> certificates = teacher.getCertificates();
        // Walks backward so that removing an entry does not shift the ones not yet checked.
        // Example: ids [a, b, b] with id b removes index 2 and then index 1, leaving [a].
        for (int i = certificates.size() - 1; i >= 0; i--) {
            if (certificates.get(i).getID().equals(id)) {
                certificates.remove(i);
            }
        }
        teacher.setCertificates(certificates);
        updateUser(teacher);
    }

    /**
     * Each status setter changes the cached teacher in place, then persists that same object.
     */
    public void updateECsStatus(byte status) {
        getUser().setECsStatus(status);
        updateUser(getUser());
    }

    public void updatePCsStatus(byte status) {
        getUser().setPCsStatus(status);
        updateUser(getUser());
    }

    public void updateTCsStatus(byte status) {
        getUser().setTCsStatus(status);
        updateUser(getUser());
    }

    public void updateACsStatus(byte status) {
        getUser().setACsStatus(status);
        updateUser(getUser());
    }

    /** 身份证：状态、是否公开真实姓名及证件照 */
    public void updateIDStatus(byte status, boolean open, ImageResource idCard) {
        Teacher teacher = getUser();
        teacher.setIDStatus(status);
        teacher.setRealNameOpen(open);
        if (idCard != null) {
            teacher.setIdCardUrl(idCard.getUrl());
        }
        updateUser(teacher);
    }

    /** 身份证连同真实姓名 */
    public void updateIDStatus(String firstName, String lastName, byte status, boolean open,
            ImageResource idCard) {
        Teacher teacher = getUser();
        teacher.setFirstname(firstName);
        teacher.setTwoname(lastName);
        // Names are set first; the overload then applies the status, visibility and photo and
        // makes the single save.
        updateIDStatus(status, open, idCard);
    }

    // ------------------------------ 资料 ------------------------------

    public void addPhotoCount() {
        getUser().setPhotoCount(getUser().getPhotoCount() + 1);
        updateUser(getUser());
    }

    public void minusPhotoCount() {
        // Clamped at 0, so decrementing a count of 0 keeps 0 rather than going to -1.
        getUser().setPhotoCount(Math.max(0, getUser().getPhotoCount() - 1));
        updateUser(getUser());
    }

    public void updateHeadshot(ImageResource head) {
        // A null image clears the head URL.
        getUser().setHeadUrl(head == null ? null : head.getUrl());
        updateUser(getUser());
    }

    /** The stored password of the logged-in teacher; nothing when no one is logged in (reset by SMS). */
    public void updatePassword(String password) {
        Teacher teacher = getUser();
        if (teacher != null) {
            teacher.setPassword(password);
            updateUser(teacher);
        }
    }

    public void updateNoDisturbing(NoDisturbing noDisturbing) {
        getUser().noDisturbing = noDisturbing;
        updateUser(getUser());
    }

    public void updateUserBalance(float balance) {
        getUser().setCash(balance);
        updateUser(getUser());
    }

    public void updateUserReward(float reward) {
        getUser().setReward(reward);
        updateUser(getUser());
    }

    public void updateUserStatus(byte status) {
        getUser().setStatus(status);
        updateUser(getUser());
    }

    public void updateUserSubjects(List<Subject> subjects) {
        getUser().setSubjects(subjects);
        updateUser(getUser());
    }

    // ------------------------------ 授课地址 ------------------------------

    public List<TeacherSite> getUserAddress() {
        Teacher teacher = getUser();
        // Returns a fresh empty list when there is no user or no teacherSites, so callers can
        // iterate without null checks. Items added to that empty list are not saved anywhere.
        return teacher == null || teacher.teacherSites == null ? new ArrayList<TeacherSite>()
                : teacher.teacherSites;
    }

    public void adddUserSite(Site site) {
        List<Site> sites = getUser().getSites();
        // The list from getSites is changed in place, then saved through updateUserAddresses.
        sites.add(site);
        updateUserAddresses(sites);
    }

    public void updateUserAddresses(List<Site> sites) {
        getUser().setSites(sites);
        updateUser(getUser());
    }

    public void deleteUserSite(String siteId) {
        Teacher teacher = getUser();
        List<Site> sites = teacher.getSites();
        // The backward loop keeps removals from skipping entries. siteId.equals keeps a null site
        // id in the list from throwing, but a null siteId argument would throw.
        for (int i = sites.size() - 1; i >= 0; i--) {
            if (siteId.equals(sites.get(i).getID())) {
                sites.remove(i);
            }
        }
        // The teacher–site link is deleted directly in the database before the reduced site list
        // is saved.
        DatabaseManager.getInstance().deleteTeacherSite(teacher.getID(), siteId);
        updateUserAddresses(sites);
    }
}
