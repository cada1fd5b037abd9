package com.box.base.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

/**
 * Text helpers: hashes, money and number formats, styled texts.
 */
public class StringHelper {

	private StringHelper() {
	}

	/** Lowercase hex MD5 of the UTF-8 bytes of the text. */
	public static String toMD5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The format (MessageFormat, placeholders {0}, {1} ...) filled with the arguments, each
	 * argument's text in the colour.
	 */
	public static SpannableStringBuilder formatStyle(int color, String format, Object... args) {
		return formatStyle(color, 0, format, args);
	}

	/**
	 * As {@link #formatStyle(int, String, Object...)}, the arguments' text also in that size in
	 * pixels (0 keeps the size).
	 */
	public static SpannableStringBuilder formatStyle(int color, int textSizePx, String format, Object... args) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (format == null) {
			return sb;
		}
		int i = 0;
		int n = format.length();
		while (i < n) {
			char c = format.charAt(i);
			if (c == '\'') {
				// MessageFormat quoting: '' is a quote, 'text' is literal text.
				int close = format.indexOf('\'', i + 1);
				if (close == i + 1) {
					sb.append('\'');
					i += 2;
				} else if (close > 0) {
					sb.append(format, i + 1, close);
					i = close + 1;
				} else {
					sb.append(format, i + 1, n);
					i = n;
				}
			} else if (c == '{') {
				int close = format.indexOf('}', i);
				if (close < 0) {
					sb.append(format, i, n);
					break;
				}
				String placeholder = format.substring(i, close + 1);
				String argText = MessageFormat.format(placeholder.replaceFirst("\\{\\s*\\d+", "{0"),
						argument(args, placeholder));
				int from = sb.length();
				sb.append(argText);
				if (sb.length() > from) {
					sb.setSpan(new ForegroundColorSpan(color), from, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (textSizePx > 0) {
						sb.setSpan(new AbsoluteSizeSpan(textSizePx), from, sb.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				i = close + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb;
	}

	private static Object argument(Object[] args, String placeholder) {
		String digits = placeholder.replaceAll("^\\{\\s*(\\d+).*$", "$1");
		try {
			int index = Integer.parseInt(digits);
			if (args != null && index < args.length) {
				return args[index];
			}
		} catch (NumberFormatException ignored) {
		}
		return placeholder;
	}

	/** The number without trailing zeros and point: 12.50 gives "12.5", 3.0 gives "3". */
	public static String subZeroAndDot(double value) {
		return strip(new BigDecimal(Double.toString(value)));
	}

	/** As {@link #subZeroAndDot(double)}, read from the float's own digits. */
	public static String subZeroAndDot(float value) {
		return strip(new BigDecimal(Float.toString(value)));
	}

	/** As {@link #subZeroAndDot(double)} for a number in text; other text is returned as it is. */
	public static String subZeroAndDot(String value) {
		if (value == null) {
			return null;
		}
		try {
			return strip(new BigDecimal(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	private static String strip(BigDecimal value) {
		if (value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	/** The amount with two decimals, e.g. "12.50". */
	public static String toMoney(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** As {@link #toMoney(double)}, read from the float's own digits. */
	public static String toMoney(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The amount with one decimal, e.g. "12.5". */
	public static String toMoney1(double value) {
		return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	/** As {@link #toMoney1(double)}, read from the float's own digits. */
	public static String toMoney1(float value) {
		return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	/** The number in the text, or the default when it is none. */
	public static float toFloat(String text, float defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Full-width characters as half-width ones (U+3000 as a space); the rest stays as it is. */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** The resource id at the index of an array resource of references (0 if out of range). */
	public static int getResourcesByXml(Context context, int arrayResId, int index) {
		TypedArray array = context.getResources().obtainTypedArray(arrayResId);
		try {
			return index >= 0 && index < array.length() ? array.getResourceId(index, 0) : 0;
		} finally {
			array.recycle();
		}
	}

	/** The file path of a file or media content URI, or null. */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return uri.getPath();
		}
		if ("content".equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							return cursor.getString(index);
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}
}
