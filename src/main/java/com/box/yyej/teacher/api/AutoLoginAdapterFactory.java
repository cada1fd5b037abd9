/*
 * Wraps Retrofit calls that return an rx Observable so that an HTTP 401 triggers one automatic
 * re-login with the stored teacher's username and password, followed by a replay of the original
 * request. get() hands every parameterized Observable return type to AutoLoginAdapter. Its adapt()
 * builds the stream from CallOnSubscribe, which runs a cloned call and emits the raw Response. A
 * flatMap then turns that Response into either the decoded body or a YyejServerException. The
 * factory-level lastAutoLoginTime is shared by every adapter the factory creates, and it throttles
 * re-login attempts to one per 15 seconds.
 */
package com.box.yyej.teacher.api;

import android.text.TextUtils;

import com.box.yyej.base.data.NetDataProcess;
import com.box.yyej.base.db.bean.Teacher;
import com.box.yyej.base.exception.YyejServerException;
import com.box.yyej.teacher.TeacherApplication;
import com.box.yyej.teacher.system.TeacherDbHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 *<pre>
 *登录转换器
 *</pre>
 */
public class AutoLoginAdapterFactory extends CallAdapter.Factory {

    /**
     * Message for YyejServerException code 1. It is used when no user is stored, when the login
     * request fails, or when the replayed request fails.
     */
    private static final String TXT_LOGIN_ILLEGAL = "当前用户失效，请重新登录";

    /**
     * Millisecond time of the last successful auto-login, shared by all inner adapters of this
     * factory. It starts at 0, so the first 401 is never throttled, because the current time minus
     * 0 is far above 15000.
     */
    private long lastAutoLoginTime;

    /**
     * Each call builds a separate factory with its own throttle clock.
     */
    public static AutoLoginAdapterFactory create() {
        return new AutoLoginAdapterFactory();
    }

    /**
     * Returns null for any non-Observable return type so that Retrofit falls through to other call
     * adapter factories.
     */
    @Override
    public CallAdapter<?> get(final Type returnType, Annotation[] annotations,
                              Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);

        if (rawType == Observable.class) {
            // A raw Observable is rejected because its element type is what the adapter reports as
            // responseType and what Gson decodes into.
            if (!(returnType instanceof ParameterizedType)) {
                String name = "Observable";
                throw new IllegalStateException(
                        name + " return type must be parameterized "
                                + "as " + name + " <Foo> or " + name + "<? extends Foo>");
            }

            // For example, Observable<List<Order>> yields List<Order>, and Observable<? extends
            // Foo> yields Foo.
            final Type observableType = getParameterUpperBound(0,
                    (ParameterizedType) returnType);
            final Class<?> rawObservableType = getRawType(observableType);

            return new AutoLoginAdapter(observableType);
        }


        return null;
    }

    /**
     * Per-endpoint adapter; it reads and writes the enclosing factory's lastAutoLoginTime.
     */
    final class AutoLoginAdapter implements CallAdapter<Observable> {
        private final Type responseType;

        public AutoLoginAdapter(Type responseType) {
            this.responseType = responseType;
        }

        /**
         * Retrofit converts 2xx bodies to this type, and the replay path passes the same type to
         * Gson directly.
         */
        @Override
        public Type responseType() {
            return responseType;
        }
        /**
         * Used only for the 401 replay and for error-body parsing; successful first attempts are
         * decoded by Retrofit's own converter.
         */
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        @Override
        public Observable adapt(final Call call) {
            CallOnSubscribe callOnSubscribe=new CallOnSubscribe(call);

            return   Observable.create(callOnSubscribe).flatMap(new Func1<Response, Observable<Object>>() {
                @Override
                public Observable<Object> call(Response response) {
                    Observable observable;
                    // 401 is handled before the generic isSuccessful check, so it never reaches
                    // the error-body parsing below.
                    if(response.code()==401){
                        Teacher teacher=TeacherDbHelper.getInstance().getUser();
                        if (teacher==null){
                            observable= Observable.error(new YyejServerException(1,TXT_LOGIN_ILLEGAL));
                        }else {
                            // Example: if the last auto-login finished at 100000 ms and a 401
                            // arrives at 110000 ms, the difference is 10000 < 15000. The result is
                            // an error carrying code 401 instead of a second login.
                            if(System.currentTimeMillis()-lastAutoLoginTime<15*1000){
                                observable=Observable.error(new YyejServerException(response.code(), "服务器开小差了，请稍后重试"));
                            }
                            else {
                                try {
                                    okhttp3.Response loginRs=login(teacher);
                                    if(loginRs.isSuccessful()){
                                        // A Teacher is built from the login JSON. The old password
                                        // is copied and loginTime is set before saving, so the
                                        // next auto-login can reuse the same credentials.
                                        JsonObject jsonObject = parser.parse(loginRs.body().string()).getAsJsonObject();
                                        Teacher s = Teacher.createTeacher(jsonObject);
                                        s.password=teacher.password;
                                        s.loginTime=new Date();
                                        TeacherDbHelper.getInstance().saveUser(s);
                                        // The timestamp is set only after a successful login, so
                                        // failed logins do not start the 15-second window.
                                        lastAutoLoginTime=System.currentTimeMillis();
                                        // The replay sends the original request through a newly
                                        // created OkHttp client outside Retrofit. That is why its
                                        // body is decoded with Gson and responseType rather than
                                        // Retrofit's converter.
                                        okhttp3.Response originalRs=  TeacherService.getInstance().createHttpClient().newCall(call.request()).execute();
                                        if(originalRs.isSuccessful()){
                                            observable= Observable.just(gson.fromJson(originalRs.body().string(),responseType));
                                        }
                                        else {
                                            // The unread response is closed to release its
                                            // connection before the error is returned.
                                            originalRs.close();
                                            observable=Observable.error(new YyejServerException(1,TXT_LOGIN_ILLEGAL));
                                        }
                                    }
                                    else {
                                        loginRs.close();
                                        observable=Observable.error(new YyejServerException(1,TXT_LOGIN_ILLEGAL));
                                    }


                                }catch (Exception e){
                                    e.printStackTrace();
                                    // Any failure during login, saving or replay is reported as
                                    // code 0. This includes IO errors, a non-object JSON body or a
                                    // Gson error. processThrowable supplies the message text.
                                    observable=Observable.error(new YyejServerException(0, NetDataProcess.processThrowable(e)));
                                }
                            }
                        }
                    }
                    else {
                        // Emits whatever Retrofit's converter produced for any 2xx response.
                        if (response.isSuccessful()){
                            observable=Observable.just(response.body());
                        }else {
                            // Error bodies are read in three ways. An empty body gives the generic
                            // retry message with the HTTP code. JSON containing error_code gives
                            // the server's code and error_message, so 400 with
                            // {"error_code":1001,"error_message":"x"} gives (1001,"x"). Anything
                            // else gives the HTTP code and reason phrase.
                            if(response.errorBody()!=null){
                                try {
                                    String json=response.errorBody().string();
                                    if(TextUtils.isEmpty(json)){
                                        observable=Observable.error(new YyejServerException(response.code(), "服务器开小差了，请稍后重试"));
                                    }
                                    else {
                                        JsonElement je=parser.parse(json);
                                        // getAsJsonObject throws on a non-object JSON body, and a
                                        // missing error_message makes the next branch throw. Both
                                        // land in the catch and fall back to the HTTP status.
                                        JsonObject rc=je.getAsJsonObject();
                                        if(rc!=null&&rc.get("error_code")!=null){
                                            observable=Observable.error(new YyejServerException(rc.get("error_code").getAsInt(),rc.get("error_message").getAsString()));
                                        }
                                        else {
                                            observable=Observable.error(new YyejServerException(response.code(), response.message()));
                                        }
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                    observable=Observable.error(new YyejServerException(response.code(), response.message()));
                                }
                            }
                            else {
                                observable=Observable.error(new YyejServerException(response.code(), response.message()));
                            }
                         }
                    }
                    return observable;
                }
            });
        }

        /**
         * Blocking login POST used only by the 401 path. The caller owns the returned response and
         * must read or close its body. Network failures surface as IOException.
         */
        public okhttp3.Response login(Teacher user) throws IOException{
            OkHttpClient okHttpClient= TeacherService.getInstance().createHttpClient();
            // gt_cid is sent as an empty string when the push client id is empty, so the form
            // always carries three fields.
            RequestBody formBody = new FormBody.Builder().add("username", user.username)

                    .add("password", user.password)

                    .add("gt_cid", TextUtils.isEmpty(TeacherApplication.getInstance().getIGeXinClientid()) ? "" : TeacherApplication.getInstance().getIGeXinClientid())

                    .build();

            // The absolute login URL is built from TeacherApi.LOGIN_URL. Only a User-Agent header
            // is added here, so this request carries no Authorization header.
            Request request=new Request.Builder()
                    .url("https://www.tutoring.example/"+TeacherApi.LOGIN_URL)
                    .post(formBody)
                    .addHeader("User-Agent",HeaderInterceptor.getUserAgent())
                    .build();
            return okHttpClient.newCall(request).execute();
        }
    }

    /**
     * Adapts a single Retrofit Call into an Observable that emits exactly one raw Response, or one
     * error, per subscriber.
     */
    static final class CallOnSubscribe implements Observable.OnSubscribe<Response> {
        private final Call originalCall;

        private CallOnSubscribe(Call originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void call(final Subscriber<? super Response> subscriber) {
            // Since Call is a one-shot type, clone it for each new subscriber.
            final Call call = originalCall.clone();

            // Cancel the call when the subscriber unsubscribes.
            final Action0 unsubscribeAction = new Action0() {

                @Override
                public void call() {

                    call.cancel();
                }
            };
            // Cancellation is registered before execute, so unsubscribing while the blocking
            // request is in flight cancels the HTTP call.
            subscriber.add(Subscriptions.create(unsubscribeAction));

            // A subscriber that is already unsubscribed causes no request at all.
            if (subscriber.isUnsubscribed()) {
                return;
            }

            try {
                // execute blocks the subscribing thread, so the whole chain, including any
                // re-login, runs on whatever thread subscribes.
                Response response = call.execute();
                if (!subscriber.isUnsubscribed()) {
                    // Non-2xx responses are emitted as normal values too; the flatMap in adapt
                    // decides whether they become errors.
                    subscriber.onNext(response);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // Fatal JVM errors are rethrown instead of delivered. Every other throwable
                // becomes code 2 with a processed message.
                Exceptions.throwIfFatal(t);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(new YyejServerException(2,NetDataProcess.processThrowable(t)));
                }
                return;
            }

            if (!subscriber.isUnsubscribed()) {
                // Completion follows the single onNext, so downstream sees at most one item.
                subscriber.onCompleted();
            }
        }
    }


}
