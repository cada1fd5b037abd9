package com.box.base.interf;

/**
 * A screen that builds its views and then fills them.
 */
public interface BaseViewInterface {

	void initView();

	void initData();
}
