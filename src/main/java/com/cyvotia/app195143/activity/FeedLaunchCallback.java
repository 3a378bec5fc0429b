/*
 * Waits on a load started by FeedLaunchActivity. On success it launches the stored intent and
 * finishes the launch activity; on failure it reports the error and finishes. Progress and
 * completion events are ignored.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.callback.ResultCallback;

final class FeedLaunchCallback implements ResultCallback {
	private FeedLaunchActivity activity;
	private Intent intent;
	
	FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public final void onComplete(Object result, Integer status) {
		// ignore
	}
	
	@Override
	public final void onProgress(String message) {
		// ignore
	}
	
	@Override
	public final void onSuccess(Object result, Integer status) {
		activity.startActivity(intent);
		activity.finish();
		// Called after finish with zero resources, so no transition animation plays.
		activity.overridePendingTransition(0, 0);
	}
	
	@Override
	public final void onError(Exception ex, Integer status) {
		ErrorReporter.report(ex);
		// Leaves the loading screen, which would otherwise stay up.
		activity.finish();
	}
}
