/*
 * Creates or edits a teaching address: the street comes from a separate address-picker screen, the
 * house number is typed, and the result is saved on the server. onCreate takes an Address from the
 * "data" extra or starts a blank one, prefills the fields and wires the back, street, submit and
 * text-change handlers. Tapping the street field starts the picker for a result, and
 * onActivityResult copies the returned PoiItem's region, coordinates and title into the shared
 * address object. Submit saves through the update call when the address has a nonzero id and
 * through the create call otherwise, then returns the saved Address under "data".
 */
package com.box.yyej.teacher.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.box.yyej.base.db.bean.Address;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityAddTeachAdressBinding;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddTeachAdressActivity extends BaseActivity {

    /**
     * Used both as the picker's request code and as the result code passed to setResult, so the
     * caller sees 1 rather than RESULT_OK.
     */
    public static final int REQUEST_CODE_ADD_STUDENT_ADRESS = 1;

    ActivityAddTeachAdressBinding binding;

    /**
     * Filled from the extra or from the picker result and finished at submit; a new Address has no
     * region or coordinates until a place is picked.
     */
    private Address address;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_teach_adress);
        address = getIntent().getParcelableExtra("data");
        if (address == null) {
            address = new Address();
        } else {
            binding.street1Tv.setText(address.address);
            binding.streetNum1Tv.setText(address.houseNum);
        }

        RxView.clicks(binding.titleBar.getBackView()).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override public void call(Void aVoid) {
                onBackPressed();
            }
        });

        // Without a key listener the field takes no typing, so its text only changes through the
        // picker result or the prefill; clicks still reach the handler below.
        binding.street1Tv.setKeyListener(null);
        RxView.clicks(binding.street1Tv)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        startActivityForResult(IntentControl.toSelectAddress(getBaseContext()),
                                REQUEST_CODE_ADD_STUDENT_ADRESS);
                    }
                });

        RxView.clicks(binding.submitBtn)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        // Checked again here because a tap can arrive before the debounced text
                        // watcher has updated the button.
                        if (TextUtils.isEmpty(binding.street1Tv.getText().toString())) {
                            ToastUtil.alert(getBaseContext(), R.string.alert_error_input_street);
                            return;
                        }
                        // Only the house number is read from the form at submit time; every other
                        // field was set by the prefill or onActivityResult.
                        address.houseNum = binding.streetNum1Tv.getText().toString();
                        Subscriber<Address> s = new BaseSubscriber<Address>() {
                            @Override public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtil.alert(getBaseContext(), e.getMessage());
                            }

                            @Override public void onNext(Address address) {
                                super.onNext(address);
                                Intent intent = new Intent();
                                intent.putExtra("data",address);
                                // Returns the server's Address, not the local object, under the
                                // same "data" key used for the input extra.
                                setResult(REQUEST_CODE_ADD_STUDENT_ADRESS,intent);
                                onBackPressed();
                            }
                        };
                        // A null or zero id means the address is not saved yet, so the create
                        // overload without an id is used.
                        if (address.id != null && address.id != 0) {
                            TeacherService.getInstance().createService()
                                    .setUserAddress(address.id,
                                            address.province,
                                            address.city,
                                            address.area,
                                            address.address,
                                            address.houseNum,
                                            address.latitude,
                                            address.longitude)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s);
                        } else {
                            TeacherService.getInstance().createService()
                                    .setUserAddress(address.province,
                                            address.city,
                                            address.area,
                                            address.address,
                                            address.houseNum,
                                            address.latitude,
                                            address.longitude)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(s);
                        }

                    }
                });

        // textChanges emits the current text on subscribe, so the button state is set once at
        // start and then 150 ms after the last change; debounce emits off the main thread, hence
        // observeOn before touching views.
        RxTextView.textChanges(binding.street1Tv)
                .debounce(150,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override public void call(CharSequence charSequence) {
                        changeSubmitBtn();
                    }
                });

    }

    private boolean enableSubmit() {
        return !TextUtils.isEmpty(binding.street1Tv.getText().toString());
    }

    /**
     * Switches both clickability and look, with a grey text and disabled background when the
     * street is empty.
     */
    private void changeSubmitBtn() {
        if (enableSubmit()) {
            binding.submitBtn.setClickable(true);
            binding.submitBtn.setBackgroundResource(R.drawable.selector_click_oval_theme);
            binding.submitBtn.setTextColor(Color.WHITE);
        } else {
            binding.submitBtn.setClickable(false);
            binding.submitBtn.setBackgroundResource(R.drawable.shape_click_oval_theme_disable);
            binding.submitBtn.setTextColor(Color.parseColor("#bbbbbb"));
        }
    }


    /**
     * resultCode is not checked; a missing data Intent or missing "poiItem" leaves address
     * unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //修改上课地点
            case REQUEST_CODE_ADD_STUDENT_ADRESS:
                if (data != null) {
                    PoiItem item = data.getParcelableExtra("poiItem");
                    if (item != null) {
                        address.province = item.getProvinceName();
                        address.city = item.getCityName();
                        address.area = item.getAdName();
                        address.latitude = item.getLatLonPoint().getLatitude();
                        address.longitude = item.getLatLonPoint().getLongitude();
                        address.address = item.getTitle();
                        // Setting the text fires the text-change stream, which then enables the
                        // submit button.
                        binding.street1Tv.setText(item.getTitle());
                    }
                }
        }
    }
}
