package com.cyvotia.app195143.util;

import android.util.Base64;

/**
 * Base64 without line breaks: the output holds only letters, digits, '+', '/' and '=', so it
 * never contains the '|', ',' and ':' separators or a newline of the files it is written to.
 */
public final class Codec {

	private Codec() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		// Throws IllegalArgumentException on input that is not valid Base64.
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static byte[] encodeBytes(byte[] data) {
		// Returns the encoded text as ASCII bytes.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static String decodeString(String data) {
		// Decodes the bytes with the platform's default charset.
		return new String(decode(data));
	}
}
