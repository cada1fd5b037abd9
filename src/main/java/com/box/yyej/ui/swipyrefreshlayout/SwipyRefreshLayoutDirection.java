package com.box.yyej.ui.swipyrefreshlayout;

/**
 * Edge of a {@link SwipyRefreshLayout} that a pull starts from: TOP (pull down to refresh),
 * BOTTOM (pull up to load more) or BOTH.
 */
public enum SwipyRefreshLayoutDirection {

	TOP, BOTTOM, BOTH
}
