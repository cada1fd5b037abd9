/*
 * Stand-in for the Easemob chat SDK's EaseMobException (not served by any registry).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
