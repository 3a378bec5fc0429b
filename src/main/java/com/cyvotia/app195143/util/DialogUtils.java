package com.cyvotia.app195143.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * Shows the message in an alert with a single OK button that dismisses it.
	 */
	public static void showError(Context context, CharSequence message) {
		// A null listener is enough, because the OK button dismisses the dialog on its own.
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
