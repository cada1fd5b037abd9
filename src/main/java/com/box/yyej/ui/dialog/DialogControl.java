package com.box.yyej.ui.dialog;

/**
 * Shows and hides the wait dialog while a task runs. Screens implement it; tasks call it when they
 * start and when they finish or fail.
 */
public interface DialogControl {

	/** Shows the wait dialog, unless it is already showing. */
	void showWaitDialog();

	/** Hides the wait dialog, if it is showing. */
	void hideWaitDialog();
}
