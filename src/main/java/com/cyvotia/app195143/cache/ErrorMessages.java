package com.cyvotia.app195143.cache;

import android.content.Context;

/**
 * Turns load status codes into text. Under the mask 0x11000000, 0x01000000 marks a success and
 * 0x10000000 a failure.
 */
public final class ErrorMessages {

	/**
	 * Short text for the status, for the log.
	 */
	public static String getMessage(int status) {
		// Exact codes come first; anything else falls back to the mask test below.
		switch (status) {
		case 16777216: return "Success";
		case 16777217: return "Loaded from provider";
		case 16777232: return "Already cached";
		case 16777233: return "Loaded from local file";
		case 17895697: return "Never loaded";
		case 256: return "Local copy expired";
		case 268435457: return "Not found";
		case 268435472: return "Out of memory";
		case 268435473: return "I/O error";
		case 268435712: return "Failure";
		case 268435713: return "No loader";
		case 268435729: return "Parse error or no entries";
		case 268439552: return "Connection timeout";
		case 268439553: return "Malformed URL";
		case 268439568: return "Data too large";
		case 268439569: return "Parser configuration or database error";
		case 268439824: return "No connection (airplane mode)";
		}
		// For example, 0x01000005 masked gives 0x01000000, which is a success.
		if ((status & 0x11000000) == 0x01000000) {
			return "Success";
		}
		if ((status & 0x11000000) == 0x10000000) {
			return "Failure";
		}
		// Codes with neither bit, or with both bits set, end here.
		return "Unknown status";
	}

	/**
	 * The short text followed by the code in hex, for the log.
	 */
	public static String describe(int status) {
		return getMessage(status) + " (0x" + Integer.toHexString(status) + ")";
	}

	/**
	 * Text to show the user for the status.
	 */
	public static String describe(Context context, int status) {
		// Only failures have their own text here; every other code goes through the mask test.
		switch (status) {
		case 268435457: return "The content could not be found.";
		case 268435472: return "There is not enough memory to show the content.";
		case 268435473: return "A network error occurred while loading the content.";
		case 268435729: return "The content could not be read.";
		case 268439552: return "The server took too long to respond.";
		case 268439553: return "The address of the content is not valid.";
		case 268439568: return "The content is too large to load.";
		case 268439569: return "The content could not be processed.";
		case 268439824: return "No Internet Connection";
		}
		if ((status & 0x11000000) == 0x01000000) {
			return "The content was loaded.";
		}
		// Codes that are neither a success nor listed above, unknown codes included, get this
		// text.
		return "The content could not be loaded.";
	}
}
