/*
 * Displays one order's course-history row, bound through data binding to an
 * OrderCourseHistoryItemModel, and handles ending the order and phoning the student. The end
 * button branches on the model's count of records awaiting confirmation. Above zero it shows an
 * alert that leads to the course history screen; otherwise it loads end reasons and shows a reason
 * dialog. The chosen reason and the order id go to OnEndOrderListener, since this class sends no
 * end request itself. setValue must run before any click, because each handler reads the model
 * from the binding.
 */
package com.box.yyej.teacher.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.box.yyej.base.bean.ReasonOption;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.view.InvestigateView;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.base.utils.FormVerifyUtils;
import com.box.yyej.base.utils.TimeUtil;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ItemOrderCourseHistoryBinding;
import com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderCourseHistoryItem extends RelativeLayout{

    private ItemOrderCourseHistoryBinding binding;
    private OnEndOrderListener listener;
    /**
     * Both dialogs are built on first use and reused afterwards; confirmDialog keeps the reason
     * items from its first creation.
     */
    private Dialog dialog,confirmDialog;

    public OrderCourseHistoryItem(Context context) {
        this(context,null);
    }

    public OrderCourseHistoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_order_course_history,this,true);
        // Scales the avatar view to the screen with AutoUtils after inflation.
        AutoUtils.autoSize(binding.ivAvatar);

        RxView.clicks(binding.tvEnd).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Example: a waitConfirmCount of 2 shows the alert, while 0 goes straight to
                // loading reasons.
                if(binding.getModel().getWaitConfirmCount()>0){
                    initDialog();
                }else{
                    getReasonOption();
                }
            }
        });

        RxView.clicks(binding.tvContact).throttleFirst(200,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(FormVerifyUtils.isPhone(binding.getModel().getPhone())){
                    AppHelper.callPhone(getContext(),binding.getModel().getPhone());
                }else{
                    ToastUtil.alert(getContext(),R.string.alert_error_input_username);
                }
            }
        });
    }

    private void initDialog(){
        if(dialog==null){
            // The view's context is cast to Activity, so this item must be created with an
            // Activity context. The positive button opens the course history for the model's order
            // id, which is read when tapped.
            dialog = DialogHelp.createAlertDialog((Activity) getContext(), getResources().getString(R.string.text_end_order_tip), getResources().getString(R.string.text_see_detail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getContext().startActivity(IntentControl.toCourseHistory(getContext(),binding.getModel().getOrderId()));
                }
            },getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void getReasonOption(){
        // Fetches the reason options for code 2 on the IO scheduler and delivers them on the main
        // thread. A null or empty list shows no dialog, and an error is toasted with its message.
        TeacherService.getInstance().createService().getReasonOption((byte)2).subscribeOn(Schedulers.io())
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
                    String[] items = new String[reasonOptions.size()];
                    for (int i = 0; i < reasonOptions.size(); i++) {
                        items[i] = reasonOptions.get(i).reason;
                    }
                    createConfirmDialog(items);
                }
            }
        });
    }

    private void createConfirmDialog(String[] array){
        if(confirmDialog==null){
            confirmDialog = DialogHelp.createInvestigateDialog(getContext(), getResources().getString(R.string.text_end_course_reason), array, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new InvestigateView.OnSureClickListener() {
                @Override
                public void onSureClick(String result) {
                    // Without a listener, the reason is discarded and the dialog just closes.
                    if(listener!=null){
                        listener.onEndOrderListener(binding.getModel().getOrderId(),result);
                    }
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * The value must be an OrderCourseHistoryItemModel or the cast throws. The date string is
     * parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted by TimeUtil.dateToStr into the
     * date view.
     */
    public void setValue(Object value){
        binding.setModel((OrderCourseHistoryItemModel)value);
        binding.tvDate.setText(TimeUtil.dateToStr(TimeUtil.parseDate(((OrderCourseHistoryItemModel)value).getDate(),"yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * Click listener that dismisses the end-order alert held in the dialog field.
     */
    private class OnCloseClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            OrderCourseHistoryItem.this.dialog.dismiss();
        }
    }

    public OnEndOrderListener getListener() {
        return listener;
    }

    public void setListener(OnEndOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the order id and the reason picked in the reason dialog.
     */
    public interface OnEndOrderListener{
        void onEndOrderListener(long orderId,String reason);
    }

}
