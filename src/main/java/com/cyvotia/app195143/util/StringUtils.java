package com.cyvotia.app195143.util;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null or the empty string.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * True for null, blank, or the text "null" (the config loader stores a JSON null that way).
	 */
	public static boolean isNullString(String s) {
		// The text is trimmed before comparing, so " null " matches too, but "NULL" does not.
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}
}
