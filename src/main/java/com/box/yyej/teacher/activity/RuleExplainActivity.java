/*
 * Shows one explanation text, chosen by the launching intent. The "title" extra becomes the title
 * bar text. The "flag" extra picks the rule text (RULE) or the usage text (USE). A missing flag
 * defaults to -1, and like any other value it leaves the text view as the layout set it.
 */
package com.box.yyej.teacher.activity;

import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 规则说明
 */
public class RuleExplainActivity extends BaseActivity {
    /**
     * Callers pass these values as the "flag" extra to choose which text appears.
     */
    public static final int RULE = 0;
    public static final int USE = 1;

    @ViewInject(id = R.id.ruleTitlebar)
    private Titlebar ruleTitlebar;
    @PaddingInject(left = 24, right = 24, top = 34, bottom = 24)
    @ViewInject(id = R.id.ruleTV)
    private TextView ruleTV;

    @Override
    protected int getLayoutId() {
        return R.layout.page_rule_explain;
    }

    @Override
    public void initView() {
        ruleTitlebar.setTitle(getIntent().getStringExtra("title"));

        int flag = getIntent().getIntExtra("flag", -1);
        if (flag == RULE) {
            ruleTV.setText(R.string.text_rule_explain);
        } else if (flag == USE) {
            ruleTV.setText(R.string.text_use_explain);
        }
    }

    @Override
    public void initData() {

    }
}
