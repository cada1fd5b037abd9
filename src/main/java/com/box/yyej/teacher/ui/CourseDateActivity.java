/*
 * Manages the class times of one order, whose id comes from the intent. The times are loaded into
 * a RecyclerView. Tapping a row opens the add/edit screen with request code 1, and the menu's add
 * item opens it with code 0. onActivityResult merges the returned ClassTime by that code.
 * Long-pressing a row asks for confirmation and deletes it on the server, but the last remaining
 * time cannot be deleted. When the loaded list is empty, the add screen opens at once; if it
 * returns without RESULT_OK while the list is still empty, the activity finishes.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityCourseDateBinding;
import com.box.yyej.teacher.ui.view.CourseDateItem;
import com.box.yyej.teacher.utils.IntentControl;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseDateActivity extends BaseActivity {

  /**
   * The cap is enforced only when adding from the menu.
   */
  private static final int MAX_COURSE_DATE = 6;
  private ActivityCourseDateBinding binding;
  private CommonRecyclerViewAdapter<ClassTime> mAdapter;
  /**
   * Holds the long-pressed item, because the reused dialog's listener reads this field when
   * clicked rather than capturing a value.
   */
  private ClassTime deleteClassTime;
  private Dialog dialog;
  private long orderId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_course_date);
    setSupportActionBar(binding.titleBar.toolbar);

    // Falls back to -1 when no "id" extra is present.
    orderId = getIntent().getLongExtra("id", -1);

    mAdapter = new CommonRecyclerViewAdapter<ClassTime>(this, new ArrayList<ClassTime>()) {

      @Override public View instantingGenerics(int viewType) {
        CourseDateItem textView = new CourseDateItem(CourseDateActivity.this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width. The top margin
        // spaces the rows apart.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
        params.topMargin = CourseDateActivity.this.getResources().getDimensionPixelSize(R.dimen.dp12);
        textView.setLayoutParams(params);
        return textView;
      }
    };

    mAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view) {
        // Request code 1 marks an edit, and the tapped row's data is passed so the add/edit screen
        // can start from it.
        CourseDateItem item = (CourseDateItem) view;
        ((BaseActivity) view.getContext()).startActivityForResult(IntentControl.toAddCourseDate(view.getContext(), item.data, orderId), 1);
      }
    });

    mAdapter.setOnItemLongClickListener(new CommonRecyclerViewAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(View view) {
        CourseDateItem item = (CourseDateItem) view;
        deleteClassTime = item.data;
        createDialog();
        return true;
      }
    });

    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    binding.recyclerView.setAdapter(mAdapter);

    TeacherService.getInstance()
        .createService()
        .getCourseTimes(orderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<List<ClassTime>>bindToLifecycle())
        .subscribe(new BaseSubscriber<List<ClassTime>>() {
          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.alert(CourseDateActivity.this, e.getMessage());
          }

          @Override public void onNext(final List<ClassTime> classTimes) {
            super.onNext(classTimes);
            // An empty or null list sends the user straight to the add screen with request code 0.
            // If that screen is left without a result, onActivityResult finishes this activity.
            if (classTimes != null && !classTimes.isEmpty()) {
              mAdapter.notifyAddAll(classTimes);
            }else{
              startActivityForResult(IntentControl.toAddCourseDate(CourseDateActivity.this, null, orderId), 0);
            }
          }
        });
  }

  private void createDialog() {
    // The dialog is built once and reused for every long press.
    if (dialog == null) {
      dialog = DialogHelp.createAlertDialog(this, getResources().getString(R.string.alert_delete_this_course_time),
          getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // With one row left, the toast is shown and the dialog stays open, so at least one
              // time always remains.
              if (mAdapter.getItemCount() == 1) {
                ToastUtil.alert(CourseDateActivity.this, R.string.toast_least_one_course_time);
              } else {
                deleteCourseTime(deleteClassTime);
                dialog.dismiss();
              }
            }
          }, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
    }
    dialog.show();
  }

  private void deleteCourseTime(ClassTime classTime) {
    TeacherService.getInstance()
        .createService()
        .deleteCourseTime(orderId, classTime.id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<ClassTime>bindToLifecycle())
        .subscribe(new BaseSubscriber<ClassTime>() {
          // The row to remove is found by matching ids with the ClassTime the server returns.
          @Override public void onNext(final ClassTime classTime) {
            super.onNext(classTime);
            List<ClassTime> data = mAdapter.getData();
            for (ClassTime time : data) {
              if (time.id == classTime.id) {
                mAdapter.notifyRemoveItem(time);
              }
            }
            ToastUtil.alert(CourseDateActivity.this, R.string.toast_delete_success);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.alert(CourseDateActivity.this, e.getMessage());
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_course_date, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag = false;
    switch (item.getItemId()) {
      case R.id.toolbar_add:
        // For example, with six rows the toast reads the formatted max-count message with 6 and
        // nothing opens.
        if (mAdapter.getItemCount() >= MAX_COURSE_DATE) {
          ToastUtil.alert(this, String.format(getResources().getString(R.string.toast_format_max_course_date_count), MAX_COURSE_DATE));
          break;
        } else {
          startActivityForResult(IntentControl.toAddCourseDate(this, null, orderId), 0);
        }
      default:
        flag = super.onOptionsItemSelected(item);
        break;
    }
    return flag;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Both request codes expect the add/edit screen to return its ClassTime under the "data"
      // extra.
      final ClassTime classTime = data.getExtras().getParcelable("data");
      switch (requestCode) {
        case 0:
          mAdapter.notifyAdd(classTime);
          break;
        case 1:
          List<ClassTime> classTimes = mAdapter.getData();
          if (classTimes != null && !classTimes.isEmpty()) {
            // Copies week, begin time and end time into the first row with the same id, then
            // redraws only that row.
            for (int i = 0; i < classTimes.size(); i++) {
              ClassTime time = classTimes.get(i);
              if (time.id == classTime.id) {
                time.week = classTime.week;
                time.beginTime = classTime.beginTime;
                time.endTime = classTime.endTime;
                mAdapter.notifyItemChanged(i);
                break;
              }
            }
          }
          break;
      }
    } else {
      // Any non-OK return while the list is empty ends the screen, since an order with no class
      // times is not shown.
      if (mAdapter.getItemCount() == 0) {
        ActivityManager.getAppManager().finishActivity(this);
      }
    }
  }
}
