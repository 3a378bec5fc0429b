// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent): the SDK is not served on
// Maven Central and Flurry's server cannot be had. Keeps the session state and logs and records
// the errors reported while a session is open; no network.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static final List<String[]> ERRORS = new CopyOnWriteArrayList<String[]>();
	private static String apiKey;
	private static boolean sessionActive;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessionActive = true;
		Log.i(TAG, "session started, key " + key);
	}

	public static synchronized void onEndSession(Context context) {
		sessionActive = false;
		Log.i(TAG, "session ended, key " + apiKey);
	}

	/** Records {errorId, message, errorClass} when a session is open. */
	public static synchronized void onError(String errorId, String message, String errorClass) {
		if (!sessionActive) {
			Log.w(TAG, "error outside a session not sent: " + errorId);
			return;
		}
		Log.e(TAG, errorClass + ": " + errorId + "\n" + message);
		ERRORS.add(new String[] { errorId, message, errorClass });
	}

	public static synchronized boolean isSessionActive() {
		return sessionActive;
	}

	public static synchronized String getApiKey() {
		return apiKey;
	}

	public static List<String[]> getErrors() {
		return ERRORS;
	}
}
