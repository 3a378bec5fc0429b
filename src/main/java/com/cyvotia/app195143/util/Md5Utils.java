/*
 * Hashes text to a 32-character lower-case hex MD5 string; the album tests look up the image
 * cache's files by this hash of the image URL.
 */
package com.cyvotia.app195143.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	private Md5Utils() {
	}

	/**
	 * Lower-case hex MD5 digest of the UTF-8 bytes of the text.
	 */
	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255, so %02x always prints two digits:
				// byte -1 gives ff rather than ffffffff, and 10 gives 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
