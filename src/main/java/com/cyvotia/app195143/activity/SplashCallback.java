package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.callback.ResultCallback;

/**
 * Callback run when loading succeeds; asks the splash screen to move on
 * unless the delay thread has already done so.
 */
final class SplashCallback implements ResultCallback {
	private SplashActivity activity;
	
	/**
	 * Set by DelayedNavigationThread just before it navigates itself.
	 */
	boolean delayDone;

	SplashCallback(SplashActivity activity) {
		this.activity = activity;
		this.delayDone = false;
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
		// Skipped when the delay thread has already navigated, so the splash does not move on
		// twice.
		if (!this.delayDone) {
			this.activity.getHandler().sendEmptyMessage(10001);
		}
	}
	
	@Override
	public final void onError(Exception ex, Integer status) {
		// Errors are only reported. Moving on is left to the delay thread once its wait runs out.
		ErrorReporter.report(ex);
	}
}
