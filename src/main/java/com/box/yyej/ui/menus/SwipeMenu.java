package com.box.yyej.ui.menus;

import com.box.yyej.ui.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swipe to the left uncovers on a list row, from left to right.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
