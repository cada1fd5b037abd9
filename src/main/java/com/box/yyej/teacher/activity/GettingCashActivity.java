/*
 * Activity with no members of its own; all behaviour comes from BaseActivity.
 */
package com.box.yyej.teacher.activity;

public class GettingCashActivity extends BaseActivity {
}
