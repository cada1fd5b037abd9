/*
 * Stand-in for the Tencent cloud upload SDK's Const (not served by any registry): the upload
 * server environments.
 */
package com.tencent.upload;

public class Const {

	public enum ServerEnv {
		NORMAL, TEST
	}
}
