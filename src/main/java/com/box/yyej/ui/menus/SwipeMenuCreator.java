package com.box.yyej.ui.menus;

/**
 * Fills the swipe menu of a list row; called each time a row of a
 * {@link com.box.yyej.ui.SwipeMenuListView} is shown.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
