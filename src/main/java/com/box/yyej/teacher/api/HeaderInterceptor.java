/*
 * OkHttp interceptor that rebuilds each outgoing request with a User-Agent header from
 * getUserAgent(). When the stored teacher has a non-empty access token, it also adds a Bearer
 * Authorization header. Both values are read from TeacherDbHelper on every call, so a user saved
 * after a login is used by the next request.
 */
package com.box.yyej.teacher.api;

import android.os.Build;
import android.text.TextUtils;

import com.box.yyej.base.YyejApplication;
import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.system.TeacherDbHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求header,登录信息，user-agent等信息添加
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Teacher teacher= TeacherDbHelper.getInstance().getUser();
        //注册前的验证码获取等 Authorization会为null
        Request.Builder builder = request.newBuilder();
        // With no stored user or an empty token the request goes out without Authorization, for
        // example when fetching verification codes before registration.
        if(teacher!=null&&!TextUtils.isEmpty(teacher.accessToken)){
            builder.header("Authorization", "Bearer "+teacher.accessToken);
        }

        request=builder.header("User-Agent", HeaderInterceptor.getUserAgent()).build();

        return chain.proceed(request);
    }

    /**
     * http的user-agent
     *  YYEJ_Teacher/{version编号}(ANDROID {version};{longitude},{latitude})
     */
    public static String getUserAgent(){
        Teacher teacher= TeacherDbHelper.getInstance().getUser();
        StringBuffer location=new StringBuffer("");
        // Coordinates are appended only when both are positive. A zero or negative longitude or
        // latitude leaves the part after the semicolon empty.
        if(teacher!=null&&teacher.lastLoginLongitude>0&&teacher.lastLoginLatitude>0){
            location.append(teacher.lastLoginLongitude);
            location.append(",");
            location.append(teacher.lastLoginLatitude);
        }
        return "YYEJ_Teacher"+"/"+
        AppHelper.getVersion(YyejApplication.getInstance(), TeacherApplication.getInstance().getCurrentPackageName())+"(ANDROID "+Build.VERSION.RELEASE+";"+(location.toString())+")";
    }
}
