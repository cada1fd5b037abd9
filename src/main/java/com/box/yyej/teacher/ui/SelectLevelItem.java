/*
 * A selectable price row for one level. The constructor inflates item_select_level into this
 * layout and injects the annotated children. It then reads two strings from the SelectLevel
 * styleable into the name and number labels and attaches ViewOperateUtil's price helpers to the
 * EditText and checkbox. Clicks on the row or on the checkbox keep the checkbox and the private
 * selected flag in step, and deselecting empties the price. Callers read the price field and the
 * checkbox through the getters.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class SelectLevelItem extends RelativeLayout {

    @ViewInject(height = 112, id = R.id.rl_level)
    private RelativeLayout levelRl;
    // 等级名称
    @ViewInject(id = R.id.tv_level)
    private TextView levelTv;
    @ViewInject(id = R.id.et_price)
    private EditText priceEt;
    @MarginsInject(left = 34, right = 34)
    @ViewInject(id = R.id.rb_level)
    public CheckBox levelRb;
    @ViewInject(id = R.id.tv_level_number)
    private TextView levelNumberLevel;


    @MarginsInject(right=30)
    @ViewInject(id = R.id.tv_level_price)
    private TextView levelPrice;
    @MarginsInject(left = 20,right = 20)
    @ViewInject(height = 1,id = R.id.dashed_line)
    private View dashedLine;

    /**
     * Own selection flag; isSelected and setSelected below override View's versions without
     * calling super, so View's built-in selected state is never changed by them.
     */
    private boolean isSelected;

    // 底下文字内容
    private String levelText;
    private String levelTextNumber;

    public SelectLevelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_select_level, this);
        ViewUtils.inject(this);
        // Attributes are read by index, 0 for the name and 1 for the number; TypedArray.getString
        // returns null for an attribute the XML does not set, leaving that label empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectLevel);
        levelText = typedArray.getString(0);
        levelTextNumber=typedArray.getString(1);
        levelRb.setChecked(false);
        levelRb.setButtonDrawable(ViewTransformUtil.getStateImg(getContext(), R.drawable.checkbox_duo, R.drawable.checkbox_duo_selected, R.drawable.checkbox_duo_selected));
        // Must run after inject and after both strings are read, since it writes those strings
        // into injected TextViews.
        initDatas();
        ViewOperateUtil.setPricePoint(getContext(), priceEt, 1, 3, String.format(context.getResources().getString(R.string.toast_et_price_filter), 1), context.getResources().getString(R.string.toast_et_price_filter_big));
        // Both helpers receive injected views, so they can only be wired after ViewUtils.inject
        // above.
        ViewOperateUtil.booleanEtHasContent(priceEt,levelRb);
        // Recycled only after both reads; the TypedArray must not be touched afterwards.
        typedArray.recycle();
    }

    /**
     * The row click toggles the checkbox by hand and mirrors the new state into the flag, e.g.
     * checked becomes unchecked, setSelected(false) runs and the price text is cleared.
     */
    @OnClick(R.id.rl_level)
    protected void onLevelClick(View view) {
        if (levelRb.isChecked()) {
            levelRb.setChecked(false);
            setSelected(false);
        } else {
            levelRb.setChecked(true);
            setSelected(true);
        }
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already holds the new
     * state and the flag just copies it.
     */
    @OnClick(R.id.rb_level)
    protected void onRBLevel(View view) {
        setSelected(levelRb.isChecked() == true);
    }


    private void initDatas() {
        levelTv.setText(levelText);
        levelNumberLevel.setText(levelTextNumber);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only deselection acts on the view: the price is emptied so an unchecked level keeps no
     * price, while selecting leaves any typed text as it is.
     */
    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        if (!isSelected) {
            priceEt.setText("");
        }
    }

    public EditText getPriceEt() {
        return priceEt;
    }

    /**
     * Swaps the reference used by setSelected and getPriceEt; the price helpers attached in the
     * constructor stay on the view they were given.
     */
    public void setPriceEt(EditText priceEt) {
        this.priceEt = priceEt;
    }

    public CheckBox getLevelRb() {
        return levelRb;
    }

    public void setLevelRb(CheckBox levelRb) {
        this.levelRb = levelRb;
    }
}
