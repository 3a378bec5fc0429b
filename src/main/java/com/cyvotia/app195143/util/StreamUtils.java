/*
 * Reads an input stream to its end as UTF-8 text, either split into lines or as one string.
 * Neither method closes the stream, so the caller keeps ownership of it.
 */
package com.cyvotia.app195143.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * Reads every line of the stream (UTF-8).
	 */
	public static String[] readLines(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		List<String> lines = new ArrayList<String>();
		String line;
		// readLine strips the line terminators, so they are lost from the result; an empty stream
		// gives an empty array.
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Reads the whole stream into a string (UTF-8).
	 */
	public static String readString(InputStream is) throws IOException {
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		int read;
		// read returns -1 only at end of stream, and appending just the chars read keeps stale
		// buffer contents out of the result.
		while ((read = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, read);
		}
		return sb.toString();
	}
}
