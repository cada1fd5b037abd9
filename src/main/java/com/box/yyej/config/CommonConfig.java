package com.box.yyej.config;

/**
 * Settings shared by the apps of the platform.
 */
public class CommonConfig {

	/** The chat id of the online customer service. */
	public static final String CHATTING_KF = "kefu";
}
