/*
 * Shows one student order in a list: avatar, name, subject, up to three class-time lines or a
 * prompt to set times, and a pending-payment badge. setValue binds the Order and fills the views.
 * Tapping the whole item opens the course history for the bound order.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MyStudentItem extends FrameLayout implements CommonRecyclerViewAdapter.RecyclerViewControl<Order> {

    private ImageLoaderView ivAvatar;
    private TextView tvName,tvSubjectName,tvSetDate,tvDate,tvWaitPay;
    private Order order;

    /**
     * Construction context, used to read the week-name array.
     */
    private Context mContext;

    public MyStudentItem(Context context) {
        this(context,null);
    }

    public MyStudentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_my_student,this,true);
        setBackgroundColor(0xffffffff);
        initUI();
        initClicks();
    }

    private void initUI(){
        ivAvatar = (ImageLoaderView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSubjectName = (TextView) findViewById(R.id.tv_subject_name);
        tvSetDate = (TextView) findViewById(R.id.tv_set_date);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvWaitPay = (TextView) findViewById(R.id.tv_wait_pay);
    }

    private void initClicks(){
        // Clicks on the item itself are throttled to one per 200 ms, and the order passed is
        // whichever one setValue last stored.
        RxView.clicks(MyStudentItem.this).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getContext().startActivity(IntentControl.toCourseHistory(getContext(),order));
            }
        });
    }

    @Override
    public void setValue(Order value) {
        order = value;
        if(order!=null&&order.student!=null){
            ivAvatar.loadImage(order.student.headPhoto);
            tvName.setText(order.student.name);
            tvSubjectName.setText(order.subjectName);

            List<ClassTime> classTimes = order.classTimes;
            // With no class times the set-date prompt is shown in place of the date list;
            // otherwise the date list is shown instead.
            if(classTimes==null || classTimes.isEmpty()){
                tvSetDate.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.GONE);
            }else{
                tvSetDate.setVisibility(View.GONE);
                tvDate.setVisibility(View.VISIBLE);
            }
            StringBuilder builder = new StringBuilder();
            if(classTimes!=null && !classTimes.isEmpty()){
                // At most three entries are listed. Example: five class times give size 3, so the
                // lines for entries 0 and 1 end with a newline and entry 2 does not, giving three
                // lines with no trailing break.
                int size = classTimes.size()>3?3:classTimes.size();
                for (int i = 0; i < size; i++) {
                    if(i == size-1){
                        // Each line is the week name looked up by the week index, then beginTime,
                        // a tilde and endTime; week must be a valid index into week_array1.
                        builder.append(mContext.getResources().getStringArray(R.array.week_array1)[classTimes.get(i).week]).append(classTimes.get(i).beginTime).append("~").append(classTimes.get(i).endTime);
                    }else{
                        builder.append(mContext.getResources().getStringArray(R.array.week_array1)[classTimes.get(i).week]).append(classTimes.get(i).beginTime).append("~").append(classTimes.get(i).endTime).append("\n");
                    }
                }
            }
            // Set even when empty, so a reused item clears the dates of its previous order.
            tvDate.setText(builder.toString());

            // The badge is hidden when the count is zero, but its text is still formatted with the
            // count.
            tvWaitPay.setVisibility(order.waitPayCount==0?View.GONE:View.VISIBLE);
            tvWaitPay.setText(String.format(getResources().getString(R.string.format_wait_pay_count),order.waitPayCount));

        }
    }

    @Override
    public Order getValue() {
        return order;
    }
}
