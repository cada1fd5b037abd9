/*
 * Stand-in for the Getui push SDK's PushConsts (not served by any registry): the values of the
 * "action" extra of the push broadcasts.
 */
package com.igexin.sdk;

public class PushConsts {
	/** A push message: extras "payload" (byte[]), "taskid", "messageid". */
	public static final int GET_MSG_DATA = 10001;
	/** The client id: extra "clientid". */
	public static final int GET_CLIENTID = 10002;
}
