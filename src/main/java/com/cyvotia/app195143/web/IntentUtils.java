package com.cyvotia.app195143.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

	public IntentUtils() {
	}

	/**
	 * Opens the URL with whatever handles it; false when nothing can.
	 */
	public static boolean openUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * A view intent for the URL, or null when nothing resolves it.
	 */
	public static Intent buildViewIntent(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Resolution is checked up front, so callers test for null instead of catching
		// ActivityNotFoundException.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return null;
		}
		return intent;
	}
}
