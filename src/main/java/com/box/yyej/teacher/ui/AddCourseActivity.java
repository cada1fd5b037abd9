/*
 * Screen for publishing a new course or editing one passed in the intent extra "data". The teacher
 * picks a subject from a bottom-sheet panel, types a price, ticks the student and/or teacher
 * option and submits to TeacherService. Form values live in an AddCourseActivityModel bound to the
 * layout. Listeners keep the submit button, the two option rows and the price warnings enabled or
 * disabled in step with the input. The home-service fee is fetched from the system config at
 * start, and a successful add or modify sets RESULT_OK and finishes the screen.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import com.box.yyej.base.bean.Config;
import com.box.yyej.base.bean.Course;
import com.box.yyej.base.db.bean.Subject;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.FilterSubjectPanel;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityAddCourseBinding;
import com.box.yyej.teacher.ui.model.AddCourseActivityModel;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddCourseActivity extends BaseActivity {

    /**
     * Values of type, chosen in initData by whether a course was passed in.
     */
    public static final byte TYPE_MODIFY = 0;
    public static final byte TYPE_ADD = 1;

    /**
     * Bottom sheet holding panel, created on first use by initSubjectsDialog and reused
     * afterwards.
     */
    private Dialog mBottomSheetDialog;
    private FilterSubjectPanel panel;
    private byte type;

    ActivityAddCourseBinding binding;

    /**
     * Fee from the system config; stays 0 until getSystemConfig answers successfully.
     */
    private int homeServicePrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_course);
        setSupportActionBar(binding.titleBar.toolbar);
        binding.setCourse(new AddCourseActivityModel());
        // initListener must run before initData. Installing RxView click listeners makes those
        // views clickable, so the setClickable calls in initData only take effect because they
        // come afterwards.
        initListener();
        initData();

        // Starts after initData, so an edited course's model was built with homeServicePrice still
        // 0. The fee is set on whichever model is bound when the answer arrives.
        TeacherService.getInstance().createService().getSystemConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Config>bindToLifecycle())
                .subscribe(new BaseSubscriber<Config>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the fee falls back to 50 in the model only; the
                        // homeServicePrice field stays 0.
                        binding.getCourse().setHomeServicePrice(50);
                        ToastUtil.alert(AddCourseActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Config config) {
                        super.onNext(config);
                        homeServicePrice = config.homeServiceFee;
                        binding.getCourse().setHomeServicePrice(homeServicePrice);
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry extras. Without a "data" Course the screen is in add mode; with
        // one it is in modify mode.
        Course course = intent.getExtras().getParcelable("data");

        if (course == null) {
            type = TYPE_ADD;
            // In add mode the option rows and submit stay disabled until a price is typed.
            binding.llTeaWay.setClickable(false);
            binding.llStuWay.setClickable(false);
            binding.tvSubmit.setClickable(false);
        } else {
            type = TYPE_MODIFY;
            binding.llTeaWay.setClickable(true);
            binding.llStuWay.setClickable(true);
            binding.tvSubmit.setClickable(true);
            binding.etPrice.setFocusable(true);
            binding.tvSubmit.setTextColor(Color.WHITE);
            binding.etPrice.setFocusableInTouchMode(true);
            binding.tvSubmit.setBackgroundResource(R.drawable.selector_blue_rect_4);
            // Edit mode enables everything up front and makes the subject views unclickable, so an
            // existing course keeps its subject.
            AddCourseActivityModel model = new AddCourseActivityModel(course);
            model.setHomeServicePrice(homeServicePrice);
            binding.tvSubject.setClickable(false);
            binding.txtSubject.setClickable(false);
            binding.setCourse(model);
            // doorWay 3 ticks both boxes, 1 ticks only the student box, and any other value ticks
            // only the teacher box; submitData maps the boxes back the same way.
            if (model.getDoorWay() == 3) {
                binding.checkboxStu.setChecked(true);
                binding.checkboxTea.setChecked(true);
            } else if (model.getDoorWay() == 1) {
                binding.checkboxStu.setChecked(true);
            } else {
                binding.checkboxTea.setChecked(true);

            }
        }
    }

    private void initListener() {
        binding.etPrice.addTextChangedListener(new PriceChangeWatcher());
        binding.etCaption.addTextChangedListener(new CaptionTextWatcher());

        // throttleFirst keeps only the first tap in each 200 ms window, so a quick double tap
        // opens the sheet or submits only once.
        RxView.clicks(binding.tvSubject)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Builds the dialog on the first tap only; later taps just show it again.
                        initSubjectsDialog();
                        mBottomSheetDialog.show();
                    }
                });

        // The subject label and its text view open the same sheet.
        RxView.clicks(binding.txtSubject)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initSubjectsDialog();
                        mBottomSheetDialog.show();
                    }
                });

        RxView.clicks(binding.tvSubmit)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submitData();
                    }
                });
        // Toggles the student box, then enables submit while at least one box is ticked and greys
        // it out when both are clear; the teacher row below does the same for its own box.
        RxView.clicks(binding.llStuWay)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        binding.checkboxStu.setChecked(!binding.checkboxStu.isChecked());
                        if (binding.checkboxStu.isChecked() || binding.checkboxTea.isChecked()) {
                            binding.tvSubmit.setBackgroundResource(R.drawable.selector_blue_rect_4);
                            binding.tvSubmit.setTextColor(Color.WHITE);
                            binding.tvSubmit.setClickable(true);
                        } else {
                            binding.tvSubmit.setBackgroundResource(R.drawable.shape_gray_oval);
                            binding.tvSubmit.setTextColor(Color.parseColor("#BBBBBB"));
                            binding.tvSubmit.setClickable(false);
                        }
                    }
                });

        RxView.clicks(binding.llTeaWay)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        binding.checkboxTea.setChecked(!binding.checkboxTea.isChecked());
                        if (binding.checkboxStu.isChecked() || binding.checkboxTea.isChecked()) {
                            binding.tvSubmit.setBackgroundResource(R.drawable.selector_blue_rect_4);
                            binding.tvSubmit.setTextColor(Color.WHITE);
                            binding.tvSubmit.setClickable(true);
                        } else {
                            binding.tvSubmit.setBackgroundResource(R.drawable.shape_gray_oval);
                            binding.tvSubmit.setTextColor(Color.parseColor("#BBBBBB"));
                            binding.tvSubmit.setClickable(false);
                        }
                    }
                });
    }

    private void initSubjectsDialog() {
        if (mBottomSheetDialog == null) {
            // The panel requests subject categories once, at creation, and reports the chosen
            // subject through the listener.
            panel = new FilterSubjectPanel(getBaseContext());
            mBottomSheetDialog = new AppCompatDialog(this, R.style.MaterialDialogSheet_Buttom);
            mBottomSheetDialog.setContentView(panel);
            mBottomSheetDialog.setCancelable(true);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the sheet is full width and as tall as
            // its content, anchored to the bottom.
            mBottomSheetDialog.getWindow().setLayout(-1, -2);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            panel.requestSubjectCategories(false);
            panel.setOnSubjectPanelListener(new FilterSubjectPanel.OnSubjectPanelListener() {
                @Override
                public void onSubjectPanel(Subject subject) {
                    binding.tvSubject.setTextColor(Color.parseColor("#333333"));
                    // Stores the chosen subject's name, id and level price limit in the model,
                    // then rewrites the price field; setText fires PriceChangeWatcher against the
                    // new limit.
                    binding.getCourse().setSubjectName(subject.name);
                    binding.getCourse().setSubjectId(subject.id);
                    binding.getCourse().setLimitPrice(subject.levelLimits);
                    binding.etPrice.setFocusableInTouchMode(true);
                    binding.etPrice.setFocusable(true);
                    binding.etPrice.setText(String.valueOf(binding.getCourse().getPrice()));

                    // These lines run after the watcher has handled the new text, so they override
                    // its enabling. The rows and submit stay disabled until the price is edited
                    // again.
                    binding.checkboxStu.setChecked(false);
                    binding.checkboxTea.setChecked(false);

                    binding.llStuWay.setClickable(false);
                    binding.llTeaWay.setClickable(false);
                    binding.tvSubmit.setBackgroundResource(R.drawable.shape_gray_oval);
                    binding.tvSubmit.setTextColor(Color.parseColor("#BBBBBB"));
                    binding.tvSubmit.setClickable(false);
                    mBottomSheetDialog.dismiss();
                }
            });
        }
    }

    private void submitData() {
        AddCourseActivityModel model = binding.getCourse();
        // A limit of 0 means no limit. Example: with a limit of 200, a price of 250 is rejected
        // with a toast and 200 passes.
        if (model.getPrice() > model.getLimitPrice() && model.getLimitPrice() != 0) {
            ToastUtil.alert(this, R.string.toast_price_over_limit);
            return;
        }

        // Both boxes ticked gives 3, only the student box gives 1, and anything else gives 2.
        if (binding.checkboxStu.isChecked() && binding.checkboxTea.isChecked()) {
            model.setDoorWay(3);
        } else if (binding.checkboxStu.isChecked()) {
            model.setDoorWay(1);
        } else {
            model.setDoorWay(2);
        }

        // Add mode posts a new course; modify mode also sends the existing course id.
        if (type == TYPE_ADD) {
            // bindToLifecycle unsubscribes when the activity's lifecycle ends, so no callback
            // touches a destroyed screen.
            TeacherService.getInstance().createService()
                    .addCourse(model.getSubjectId(), model.getPrice(), model.getDoorWay(),
                            model.getCaption())
                    .compose(this.<Course>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Course>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            ToastUtil.alert(AddCourseActivity.this, R.string.toast_publish_success);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.alert(AddCourseActivity.this,e.getMessage());
                        }

                        @Override
                        public void onNext(Course course) {
                            // onNext sets the result and finishes; the success toast follows in
                            // onCompleted.
                            super.onNext(course);
                            setResult(RESULT_OK);
                            ActivityManager.getAppManager().finishActivity(AddCourseActivity.this);
                        }
                    });
        } else {
            TeacherService.getInstance().createService()
                    .modifyCourse(model.getCourseId(), model.getSubjectId(), model.getPrice(),
                            model.getDoorWay(), model.getCaption())
                    .compose(this.<Course>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Course>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            ToastUtil.alert(AddCourseActivity.this, R.string.toast_modify_success);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtil.alert(AddCourseActivity.this,e.getMessage());
                        }

                        @Override
                        public void onNext(Course course) {
                            super.onNext(course);
                            setResult(RESULT_OK);
                            ActivityManager.getAppManager().finishActivity(AddCourseActivity.this);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the sheet here keeps its window from outliving the activity.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Checks the typed price against the subject's limit and drives the warning, the colours and
     * the clickability of the option rows.
     */
    class PriceChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                int price;
                try {
                    // Fails for non-digits and for values beyond Integer.MAX_VALUE, such as
                    // "2147483648".
                    price = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Drop the last character; the watcher runs again on the shorter text.
                    s.delete(s.length() - 1, s.length());
                    return;
                }
                // An out-of-limit price is only flagged here, with a red border and the tip;
                // submitData is what rejects it.
                if (price > binding.getCourse().getLimitPrice() && binding.getCourse().getLimitPrice() != 0) {
                    binding.tvLimitPriceTip.setVisibility(View.VISIBLE);
                    // The tip text is the format resource filled with the limit.
                    binding.tvLimitPriceTip.setText(String.format(getResources().getString(R.string.foramt_course_price_limit), binding.getCourse().getLimitPrice()));
                    binding.etPrice.setBackgroundResource(R.drawable.shape_stroke_red_4);
                    binding.etPrice.setTextColor(Color.parseColor("#FF2850"));
                } else {
                    binding.tvLimitPriceTip.setVisibility(View.GONE);
                    binding.etPrice.setBackgroundResource(R.drawable.shape_stroke_gray_4);
                    binding.etPrice.setTextColor(Color.parseColor("#333333"));
                }
                // Any valid price, even one over the limit, is stored in the model and enables
                // both option rows.
                binding.tvExtraPrice.setVisibility(View.VISIBLE);
                binding.getCourse().setPrice(price);
                binding.llStuWay.setClickable(true);
                binding.llTeaWay.setClickable(true);
                binding.tvTypeStuPrice.setTextColor(Color.parseColor("#333333"));
                binding.tvTypeTeaPrice.setTextColor(Color.parseColor("#333333"));
            } else {
                binding.tvExtraPrice.setVisibility(View.GONE);
                binding.tvLimitPriceTip.setVisibility(View.GONE);
                binding.etPrice.setBackgroundResource(R.drawable.shape_stroke_gray_4);
                binding.etPrice.setTextColor(Color.parseColor("#333333"));
                // An empty field counts as price 0 and undoes every selection made after the
                // price, so the option must be chosen again.
                binding.getCourse().setPrice(0);

                binding.llStuWay.setClickable(false);
                binding.llTeaWay.setClickable(false);
                binding.checkboxStu.setChecked(false);
                binding.checkboxTea.setChecked(false);
                binding.tvSubmit.setBackgroundResource(R.drawable.shape_gray_oval);
                binding.tvSubmit.setClickable(false);

                binding.tvTypeStuPrice.setTextColor(Color.parseColor("#CCCCCC"));
                binding.tvTypeTeaPrice.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
    }

    class CaptionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the model's caption a non-null string, empty when the field is cleared.
            binding.getCourse().setCaption(TextUtils.isEmpty(s) ? "" : s.toString());
        }
    }
}
