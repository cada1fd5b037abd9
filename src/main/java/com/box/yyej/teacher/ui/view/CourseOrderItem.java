/*
 * Renders one pending course order in a recycler list and lets the teacher accept it, refuse it
 * with a reason, or phone the student. The adapter calls setValue to bind an Order, and the three
 * click handlers then read it from the shared order field, so clicks must come after binding.
 * Accepting calls agreeOrder directly. Refusing first loads reason options, shows a reason dialog,
 * and only then calls refuseOrder with the chosen text. After either call succeeds, the held
 * order's status is changed in place and that same object is handed to the registered listener.
 */
package com.box.yyej.teacher.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.Order;
import com.box.yyej.base.bean.ReasonOption;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.ui.view.InvestigateView;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.FormVerifyUtils;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseOrderItem extends FrameLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Order> {

    private ImageLoaderView ivAvatar;
    private TextView tvName,tvCourseInfo,tvContact,tvAgree,tvRefuse;
    private Order order;
    /**
     * Refuse-reason dialog, built on the first refusal and reused afterwards, so it keeps the
     * reason items loaded that first time.
     */
    private Dialog dialog;

    /**
     * Receives the order after its status changes; when null, status changes are simply not
     * reported.
     */
    private OnOrderStatusChangeListener listener;

    public CourseOrderItem(Context context) {
        this(context,null);
    }

    public CourseOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true places the layout's views inside this FrameLayout,
        // which initUI needs before its findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.item_order_course,this,true);
        setBackgroundColor(0xffffffff);
        initUI();
        initClicks();
    }

    private void initUI(){
        ivAvatar = (ImageLoaderView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCourseInfo = (TextView) findViewById(R.id.tv_course_info);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
    }

    private void initClicks(){
        // throttleFirst passes the first click and drops further ones within 200 ms, so a double
        // tap does not send two agree requests.
        RxView.clicks(tvAgree).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The loading dialog is shown only when the foreground activity is a BaseActivity;
                // otherwise the request still runs without it.
                Activity activity = ActivityManager.getAppManager().currentActivity();
                if(activity!=null && activity instanceof BaseActivity){
                    ((BaseActivity) activity).showLoadingDialog();
                }
                // The request runs on the IO scheduler and its callbacks arrive on the main
                // thread, so updating views and showing toasts below is allowed. order.id is read
                // at click time, so setValue must already have run.
                TeacherService.getInstance().createService().agreeOrder(order.id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Order>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        ToastUtil.alert(getContext(), R.string.toast_agree_order);
                    }

                    @Override
                    public void onNext(Order order) {
                        super.onNext(order);
                        // The returned Order shadows the field and is not used; the bound order is
                        // marked with status 2 locally, and that same object goes to the listener.
                        CourseOrderItem.this.order.status = 2;
                        if(listener!=null){
                            listener.onOrderStatusChangeListener(CourseOrderItem.this.order);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.alert(getContext(),e.getMessage());
                    }
                });
            }
        });

        RxView.clicks(tvRefuse).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getReasonOption();
            }
        });

        RxView.clicks(tvContact).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The student's phone is checked before dialing; an invalid or unset number shows
                // a toast instead of starting a call.
                if(FormVerifyUtils.isPhone(order.student.phone)){
                    AppHelper.callPhone(getContext(),order.student.phone);
                }else{
                    ToastUtil.alert(getContext(),R.string.alert_error_input_username);
                }
            }
        });
    }

    /**
     * Builds the dialog once. Cancel just dismisses it, while confirm passes the selected reason
     * to refuseOrder and then dismisses. The dialog field is read inside the listeners at click
     * time, after it has been assigned.
     */
    private void createDialog(String[] items){
        if(dialog==null){
            dialog = DialogHelp.createInvestigateDialog(getContext(), getResources().getString(R.string.text_refuse_student_order_reason), items, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new InvestigateView.OnSureClickListener() {
                @Override
                public void onSureClick(String result) {
                    refuseOrder(result);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void getReasonOption(){
        // Asks the service for the reason options of code 3 and turns them into a string array for
        // the dialog. A null or empty list shows nothing, so the refusal cannot proceed in that
        // case.
        TeacherService.getInstance().createService().getReasonOption((byte)3).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<List<ReasonOption>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.alert(getContext(), e.getMessage());
            }

            @Override
            public void onNext(List<ReasonOption> reasonOptions) {
                super.onNext(reasonOptions);
                if(reasonOptions!=null && !reasonOptions.isEmpty()){
                    // Example: options whose reasons are A and B give items {A, B}, in the same
                    // order.
                    String[] items = new String[reasonOptions.size()];
                    for (int i = 0; i < reasonOptions.size(); i++) {
                        items[i] = reasonOptions.get(i).reason;
                    }
                    createDialog(items);
                }
            }
        });
    }

    /**
     * Sends the refusal with the order id and the chosen reason. On success the bound order is set
     * to status 3 and passed to the listener; on failure the error message is toasted.
     */
    private void refuseOrder(String reason){
        Activity activity = ActivityManager.getAppManager().currentActivity();
        if(activity!=null && activity instanceof BaseActivity){
            ((BaseActivity) activity).showLoadingDialog();
        }
        TeacherService.getInstance().createService().refuseOrder(order.id,reason).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Order>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.alert(getContext(), e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Order order) {
                super.onNext(order);
                CourseOrderItem.this.order.status=3;
                if(listener!=null){
                    listener.onOrderStatusChangeListener(CourseOrderItem.this.order);
                }
            }
        });
    }

    @Override
    public void setValue(Order value) {
        // The order is stored even when it is null or has no student, but the views are only
        // updated when both are present, so otherwise they keep their previous content.
        order = value;
        if(order!=null && order.student!=null){
            ivAvatar.loadImage(order.student.headPhoto);
            tvName.setText(order.student.name);
            String[] visitMode = getResources().getStringArray(R.array.visitMode_Array1);
            StringBuilder courseText = new StringBuilder();
            // Produces subject, two spaces, visit-mode text, two spaces, formatted price. doorWay
            // is used as an index into visitMode_Array1 and must lie within it.
            courseText.append(order.subjectName).append("  ").append(visitMode[order.doorWay]).append("  ").append(String.format(getResources().getString(R.string.format_course_price),order.unitPrice));
            tvCourseInfo.setText(courseText);
        }
    }

    @Override
    public Order getValue() {
        return order;
    }

    public OnOrderStatusChangeListener getListener() {
        return listener;
    }

    public void setListener(OnOrderStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Fired after a successful agree or refuse, with the same Order instance this item holds.
     */
    public interface OnOrderStatusChangeListener{
        void onOrderStatusChangeListener(Order order);
    }

}
