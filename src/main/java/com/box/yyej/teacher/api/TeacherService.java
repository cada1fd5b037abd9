/*
 * Builds the HTTP stack for the teacher API once, the first time getInstance is called. One
 * OkHttpClient with header and logging interceptors is shared by two Retrofit instances pointed at
 * the same base URL. One parses bodies with Gson, set to serialize nulls, and the other has no
 * converter. Both give the auto-login call adapter the first chance before RxJava. The remaining
 * methods build web page URLs by appending fixed paths to BASE_WAP_URL.
 */
package com.box.yyej.teacher.api;

import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TeacherService {

    public static final String BASE_HOST_URL = "https://www.tutorapp.example/";
    private static final String BASE_TEST_TEACHER_URL = "https://test.tutorapp.example/";
    /**
     * API calls and web pages both resolve against the host root.
     */
    private static final String BASE_TEACHER_URL = BASE_HOST_URL;

    private static final String BASE_TEST_WAP_TEACHER_URL = "https://test.tutorapp.example/tutor-web/";
    private static final String BASE_WAP_TEACHER_URL = BASE_HOST_URL;
    public static final String BASE_WAP_URL = BASE_WAP_TEACHER_URL;
    public static final String COOKIE_DOMAIN = "www.tutorapp.example";
    public static final String TEACHER_WEP_HOST = "https://www.tutorapp.example/";

    /**
     * Retrofit interface whose bodies are converted with Gson.
     */
    private TeacherApi api;
    /**
     * Same interface with no converter, so only Retrofit's built-in types such as ResponseBody or
     * Void can be returned.
     */
    private TeacherApi noConverApi;

    private OkHttpClient client;

    private TeacherService() {
        //log拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // The logger is installed but set to NONE, so it logs nothing until this level is raised.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so any logged request already
        // carries the headers HeaderInterceptor sets.
        client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor())
                .addInterceptor(logInterceptor)
                .build();

        Retrofit restAdapter = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_TEACHER_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .addCallAdapterFactory(AutoLoginAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = restAdapter.create(TeacherApi.class);

        Retrofit noConverRestAdapter = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_TEACHER_URL)
                .addCallAdapterFactory(AutoLoginAdapterFactory.create()) //添加自动登录的adapter
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        noConverApi = noConverRestAdapter.create(TeacherApi.class);
    }

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile TeacherService service;

    public static TeacherService getInstance() {
        if (service == null) {
            synchronized (TeacherService.class) {
                if (service == null) {
                    service = new TeacherService();
                }
            }
        }
        return service;
    }

    /**
     * Returns the same prebuilt instance on every call; nothing is created here.
     */
    public TeacherApi createService() {
        return api;
    }

    public TeacherApi createNoConverService() {
        return noConverApi;
    }

    /**
     * Exposes the shared client so other code can reuse its interceptors and connection pool.
     */
    public OkHttpClient createHttpClient() {
        return client;
    }

    public String getTermsWapUrl() {
        return BASE_WAP_URL + "app/teacher/terms.htm";
    }

    public String getAttentions() {
        return BASE_WAP_URL + "app/teacher/attentions.htm";
    }

    public String getAttentions(String anchor) {
        // The anchor follows '#': passing "tips" gives the same URL as getTakeinStuTip.
        return BASE_WAP_URL + "app/teacher/attentions.htm#" + anchor;
    }

    public String getArticleDetail(Long id) {
        return BASE_WAP_URL + "articles/public/" + id;
    }

    public String getTakeinStuTip() {
        return BASE_WAP_URL + "app/teacher/attentions.htm#tips";
    }

    public String getTeacherDetail(Long teacherUserid) {
        // String concatenation turns the id into text: 7 gives BASE_WAP_URL +
        // "teachers/public/7/detail", and a null id gives "null".
        return BASE_WAP_URL + "teachers/public/" + teacherUserid + "/detail";
    }

    public String getTeacherDetailInApp(Long teacherUserid) {
        return BASE_WAP_URL + "teachers/public/" + teacherUserid + "/appDetail";
    }

    public String getActionUnKnown(String action, String errorMsg) {
        try {
            errorMsg = URLEncoder.encode(action, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return BASE_WAP_URL + "app/protocol_exception?url=" + errorMsg;
    }

    /**
     * These page paths are relative to the host root, like every URL built in this class.
     */
    public String getTeacherCourseUrl() {
        return BASE_WAP_URL + "tutor-teacher/priv_html/myCourse.html";
    }

    public String getDiscoverUrl() {
        return BASE_WAP_URL + "tutor-teacher/pub_html/discovery.html";
    }

    public String getTeacherProfileUrl() {
        return BASE_WAP_URL + "tutor-teacher/pub_html/myCenter.html";
    }

}
