package com.box.yyej.config;

/**
 * Flags that live as long as the app's process.
 */
public class ConstantsConfig {

	/** Whether the lesson timeline still shows its "pull to refresh" tip; cleared once seen. */
	public static boolean showRefreshTip = true;
}
