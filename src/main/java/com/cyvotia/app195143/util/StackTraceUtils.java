/*
 * Renders a throwable's stack trace, as printStackTrace writes it, into a string; null gives the
 * empty string.
 */
package com.cyvotia.app195143.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraceUtils {

	private StackTraceUtils() {
	}

	public static String getStackTraceString(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
