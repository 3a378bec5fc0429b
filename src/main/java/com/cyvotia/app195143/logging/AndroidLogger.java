package com.cyvotia.app195143.logging;

import android.util.Log;

/**
 * A logger that sends messages to the Android log.
 */
public final class AndroidLogger extends Logger {

	// 1 = debug, 2 = info, 3 = warn, 4 = error
	private int level = 1;

	/**
	 * The conventional tag used for our log messages.
	 */
	private final static String TAG = "FeedApp";

	@Override
	public final boolean isDebugEnabled() {
		// Debug is the lowest level, so it is enabled only while the threshold is 1.
		return level <= 1;
    }

	@Override
    public final void debug(String message) {
		if (level <= 1) {
			Log.d(TAG, message);
		}
    }

	@Override
    public final void error(String message) {
		// Level never exceeds 4, so errors always pass this check.
		if (level <= 4) {
			Log.e(TAG, message);
		}
    }

	@Override
    public final void error(String message, Throwable t) {
		if (level <= 4) {
			Log.e(TAG, message, t);
		}
    }

	@Override
    public final void info(String message) {
		if (level <= 2) {
			Log.i(TAG, message);
		}
    }

	@Override
    public final void warn(String message) {
		if (level <= 3) {
			Log.w(TAG, message);
		}
    }

	@Override
    public final void warn(String message, Throwable t) {
		if (level <= 3) {
			Log.w(TAG, message, t);
		}
    }

	/**
	 * Reset this logger to log all messages with level of debug or higher.
	 */
	public final void resetLevel() {
		// Restores the threshold to debug, so every level is written again.
		level = 1;
	}

}
