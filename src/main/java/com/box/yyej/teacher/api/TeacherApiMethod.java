/*
 * Implements the teacher app's side of the IYyejApiMethod contract by delegating to three helpers.
 * User storage goes through TeacherDbHelper, server calls are forwarded to the Retrofit interfaces
 * held by the TeacherService singleton, and screen changes are answered with intents built by
 * IntentControl. Calls through createService use the Retrofit instance with the Gson converter,
 * while calls through createNoConverService use the instance without it. After login, loginToMain
 * makes sure push is on before it leaves the login screen.
 */
package com.box.yyej.teacher.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.bean.AppVersion;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.bean.Person;
import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.bean.ReasonOption;
import com.box.yyej.base.bean.TeacherDetail;
import com.box.yyej.base.db.bean.Advert;
import com.box.yyej.base.db.bean.Article;
import com.box.yyej.base.db.bean.ArticleComment;
import com.box.yyej.base.db.bean.Bill;
import com.box.yyej.base.db.bean.Subject;
import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.interf.IYyejApiMethod;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.box.yyej.teacher.ui.MainActivity;
import com.box.yyej.teacher.ui.view.IncompleteDataPanel;
import com.box.yyej.teacher.utils.IntentControl;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class TeacherApiMethod extends IYyejApiMethod {

    /**
     * Single shared instance, created on first use by getInstance.
     */
    private static TeacherApiMethod apiMethod;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TeacherApiMethod(){}

    /**
     * The outer check skips locking once the instance exists; the inner check stops a second
     * thread that passed the outer check at the same time from creating another instance.
     */
    public static TeacherApiMethod getInstance(){
        if(apiMethod == null){
            synchronized (TeacherApiMethod.class){
                if(apiMethod == null){
                    apiMethod = new TeacherApiMethod();
                }
            }
        }
        return apiMethod;
    }

    @Override
    public Person getUser() {
        return TeacherDbHelper.getInstance().getUser();
    }

    @Override
    public Person jsonToUser(JsonObject jo) {
        // Builds a Teacher from the server's JSON and returns it as a Person, so shared code never
        // depends on the teacher type.
        return Teacher.createTeacher(jo);
    }

    @Override
    public void saveUser(Person user) {
        // Precondition: user must be a Teacher, or the cast throws ClassCastException; getUser and
        // jsonToUser only hand out Teachers.
        TeacherDbHelper.getInstance().saveUser((Teacher) user);
    }

    @Override
    public Observable<Void> updatePassword(String oldPass, String newPass) {
        return TeacherService.getInstance().createService().updatePassword(oldPass, newPass);
    }

    @Override
    public Observable<JsonObject> login(String phone, String pass, String getuiClientId) {
        return TeacherService.getInstance().createService().login(phone, pass, getuiClientId);
    }

    @Override
    public Observable<Void> register(String mPhone, String mPassword, String code, String inviteCode) {
        // Unlike login, which takes the push client id from its caller, register reads it from the
        // application itself, so the server learns this device's push id at sign-up.
        return TeacherService.getInstance().createNoConverService().register(mPhone, mPassword, code,
                YyejApplication.getInstance().getIGeXinClientid(),
                inviteCode);
    }

    @Override
    public Observable<Void> forgetPassword(String phone, String pass, String veriCode) {
        return TeacherService.getInstance().createNoConverService().forgetPassword(phone, pass, veriCode);
    }

    @Override
    public Observable<Void> getVeriCode(String phone, int type) {
        return TeacherService.getInstance().createNoConverService().getVeriCode(phone, type);
    }

    @Override
    public Observable<Article> findArticleDetail(Long id) {
        return TeacherService.getInstance().createService().findArticleDetail(id);
    }

    @Override
    public Observable<List<ArticleComment>> findArticleComments(Long articleId) {
        return TeacherService.getInstance().createService().findArticleComments(articleId);
    }

    @Override
    public Observable<Void> checkVerifyCode(String mobile, String Vericode, int type) {
        return TeacherService.getInstance().createNoConverService().checkVerifyCode(mobile, Vericode, type);
    }

    @Override
    public Observable<Void> updatePhone(String newMobile, String oldCode, String newCode) {
        return TeacherService.getInstance().createNoConverService().updatePhone(newMobile, oldCode, newCode);
    }

    @Override
    public Observable<List<Bill>> bills(int incomeorcash) {
        return TeacherService.getInstance().createService().bills(incomeorcash);
    }

    @Override
    public Observable<ArticleComment> submitArticleComment(long articleid, String content) {
        return TeacherService.getInstance().createService().submitArticleComment(articleid, content);
    }

    @Override
    public Observable<Void> admireArticle(long articleId, int status) {
        return TeacherService.getInstance().createNoConverService().admireArticle(articleId, status);
    }

    @Override
    public Observable<List<Advert>> findAdverts(Integer showtype) {
        return TeacherService.getInstance().createService().findAdverts(showtype);
    }

    @Override
    public Observable<List<Article>> findArticles(Integer page) {
        return TeacherService.getInstance().createService().findArticles(page);
    }

    @Override
    public String getUserAgent() {
        // Returns the same user agent that HeaderInterceptor, installed on the shared OkHttp
        // client, supplies.
        return HeaderInterceptor.getUserAgent();
    }

    @Override
    public Observable<AppVersion> getAppVersion() {
        return TeacherService.getInstance().createService().getAppVersion();
    }

    @Override
    public Intent getChatIntent(Context context) {
        return IntentControl.toChat(context);
    }

    @Override
    public Intent getMainIntent(Context context) {
        return IntentControl.toMain(context);
    }

    @Override
    public Intent getTeacherDetailIntent(Context context, long teacherId) {
        return IntentControl.toTeacherDetail(context, teacherId);
    }

    @Override
    public String getTeacherDetail(long id) {
        // Returns a web page URL rather than data: id 42 gives BASE_WAP_URL +
        // "teachers/public/42/detail". getTeacherDetails fetches the structured record instead.
        return TeacherService.getInstance().getTeacherDetail(id);
    }

    @Override
    public Observable<Order> createOrder(long to, int which, String remark) {
        return null;
    }

    @Override
    public Observable<TeacherDetail> getTeacherDetails(long teacherId) {
        return TeacherService.getInstance().createService().getTeacherDetail(teacherId);
    }

    @Override
    public Observable<List<Photo>> getTeacherPhotos(long teacherId) {
        return TeacherService.getInstance().createService().getTeacherPhotos(teacherId);
    }

    @Override
    public Dialog getCompleteDataDialog(Activity context) {
        return IncompleteDataPanel.createDialog(context);
    }

    /**
     * Overload resolution picks between this and findArticles(Integer page): findArticles(3) with
     * an int lands here as a category id, while passing an Integer object lands in the page
     * version.
     */
    @Override
    public Observable<List<Article>> findArticles(int justifulCateId) {
        return TeacherService.getInstance().createService().findArticles(justifulCateId);
    }

    @Override
    public Observable<List<ReasonOption>> getReasonOption( byte type) {
        // The byte type is passed to the server unchanged to select which list of reason options
        // comes back.
        return TeacherService.getInstance().createService().getReasonOption(type);
    }

    @Override
    public Observable<List<Teacher>> getTeacherRecommendation() {
        return TeacherService.getInstance().createService().getTeacherRecommendation();
    }

    @Override
    public void loginToMain(Activity context, Person user) {
        // Push is switched on if the user turned it off, so that notifications reach the device
        // once logged in; the application context is used so no activity is held.
        if (!PushManager.getInstance().isPushTurnedOn(YyejApplication.getInstance())) {
            PushManager.getInstance().turnOnPush(YyejApplication.getInstance());
        }
        // The calling screen is finished first, so holdActivityCount no longer counts it. The main
        // screen is started only when no other activity is still held; otherwise the remaining
        // activities stay as they are and no new screen opens.
        ActivityManager.getAppManager().finishActivity(context);
        if (ActivityManager.getAppManager().holdActivityCount() < 1) {
            context.startActivity(IntentControl.toMain(context));
        }
    }

    @Override
    public void loginToMain(Activity context, Person user, boolean mParentChangePhoneSuccess) {
        if (!PushManager.getInstance().isPushTurnedOn(YyejApplication.getInstance())) {
            PushManager.getInstance().turnOnPush(YyejApplication.getInstance());
        }
        ActivityManager.getAppManager().finishActivity(context);
        // Unlike the two-argument version, this always starts the main screen, even when other
        // activities are still held.
        context.startActivity(IntentControl.toMain(context));
    }

    @Override
    public Intent getRegisterAgreement(Context context) {
        // Opens the registration terms page, built by TeacherService from the web base URL, inside
        // the in-app web view.
        return IntentControl.toWebView(context, TeacherService.getInstance().getTermsWapUrl());
    }

    @Override
    public Observable<Map<Integer, String>> findWithdrawAccountTypes() {
        return TeacherService.getInstance().createService().findWithdrawAccountTypes();
    }

    @Override
    public Observable<Map<Integer, String>> findSubjectCategories() {
        return TeacherService.getInstance().createService().findSubjectCategories();
    }

    @Override
    public Observable<List<Subject>> subjects(int cateId, int hotLevel, String searchWord) {
        return TeacherService.getInstance().createService().subjects(cateId, hotLevel, searchWord);
    }

    @Override
    public String getWebHost() {
        return TeacherService.TEACHER_WEP_HOST;
    }

    @Override
    public String getCookieName() {
        // Name of the cookie carrying the teacher's access token; getDomain supplies the domain it
        // is set for.
        return "teacher_access_token";
    }

    @Override
    public String getDomain() {
        return TeacherService.COOKIE_DOMAIN;
    }

    @Override
    public Class getMainClass() {
        // Main screen class, the same screen that getMainIntent targets.
        return MainActivity.class;
    }
}
