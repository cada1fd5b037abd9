/*
 * Stand-in for the Umeng share SDK's StatusCode (not served by any registry): share result codes.
 */
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	/** The share was not done (cancelled, or the platform's client is not there). */
	public static final int ST_CODE_ERROR_CANCEL = 40000;
	public static final int ST_CODE_ERROR = 40002;
}
