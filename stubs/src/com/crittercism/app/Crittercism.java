// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app.Crittercism): the SDK is not
// served on Maven Central and its server cannot be had. init keeps and logs the values given (nulls
// allowed); no network.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {
	private static Context context;
	private static String appId;
	private static String key;
	private static String secret;

	private Crittercism() {
	}

	public static synchronized void init(Context ctx, String id, String apiKey, String apiSecret) {
		context = ctx;
		appId = id;
		key = apiKey;
		secret = apiSecret;
		Log.i("Crittercism", "init app " + id + (apiKey == null ? " without key" : " with key"));
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized String getKey() {
		return key;
	}

	public static synchronized String getSecret() {
		return secret;
	}
}
