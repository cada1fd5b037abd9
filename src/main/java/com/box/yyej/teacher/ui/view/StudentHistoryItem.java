/*
 * Shows one past student in a recycler list, taking the avatar, name, subject, finished lesson
 * count and amount paid from an Order. The constructor inflates the layout and looks up the views
 * once. The adapter then hands each order to setValue, which fills those views. getValue and
 * getData both return the stored order.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.box.yyej.base.bean.Order;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class StudentHistoryItem extends AutoRelativeLayout
    implements CommonRecyclerViewAdapter.RecyclerViewControl<Order> {

  private Context mContext;
  private ImageLoaderView avatarIv;
  private TextView nameTv;
  private TextView subjectTv;
  private TextView courseCountTv;
  private TextView earnTv;

  private Order order;

  public StudentHistoryItem(Context context) {
    this(context, null);
  }

  public StudentHistoryItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    LayoutInflater.from(context).inflate(R.layout.item_history_student, this, true);
    initUI();
  }

  private void initUI() {
    avatarIv = (ImageLoaderView) findViewById(R.id.iv_avatar);
    nameTv = (TextView) findViewById(R.id.tv_name);
    subjectTv = (TextView) findViewById(R.id.tv_subject);
    courseCountTv = (TextView) findViewById(R.id.tv_top);
    earnTv = (TextView) findViewById(R.id.tv_bottom);
    // The same 12 dp dimension is applied to all four sides of the row.
    setPadding(getResources().getDimensionPixelSize(R.dimen.dp12),
               getResources().getDimensionPixelSize(R.dimen.dp12),
               getResources().getDimensionPixelSize(R.dimen.dp12),
               getResources().getDimensionPixelSize(R.dimen.dp12));
  }

  public Order getData() {
    return order;
  }

  @Override
  public void setValue(Order order) {
    // The order is stored even when it is null or has no student, but the views are then left as
    // they were, so a recycled row keeps the text and avatar of its previous order.
    this.order = order;
    if (order != null && order.student != null) {
      avatarIv.loadImage(order.student.headPhoto);
      nameTv.setText(order.student.name);
      subjectTv.setText(order.subjectName);
      // The count and the money are placed into resource format strings. paidAmount goes through
      // StringHelper.toMoney before formatting.
      courseCountTv.setText(String.format(getResources().getString(R.string.format_course_count),
                                              order.finishedLessonCount));
      earnTv.setText(String.format(getResources().getString(R.string.format_earn_count),
                                              StringHelper.toMoney(order.paidAmount)));
    }
  }



  @Override
  public Order getValue() {
    return order;
  }
}
