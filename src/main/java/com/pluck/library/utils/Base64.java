package com.pluck.library.utils;

/**
 * Base64 of bytes as text (standard alphabet, with padding, no line breaks).
 */
public class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** The bytes of the text; IllegalArgumentException when it is no Base64. */
	public static byte[] decode(String text) {
		return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
