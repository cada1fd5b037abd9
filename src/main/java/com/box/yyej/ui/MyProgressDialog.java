package com.box.yyej.ui;

/**
 * Shows and cancels a progress dialog. Screens implement it and hand themselves to the tasks that
 * show it while they run.
 */
public interface MyProgressDialog {

	/**
	 * Shows the progress dialog with the given text.
	 *
	 * @return true when the call consumed the request
	 */
	boolean showDialog(String text);

	/**
	 * Cancels the progress dialog if it is showing.
	 *
	 * @return true when the call consumed the request
	 */
	boolean cancelDialog();
}
