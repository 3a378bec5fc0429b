/*
 * On resume, hides the spinner and shows pause instead of play on the UI thread; StartedRunnable
 * makes the same changes.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class ResumedRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	ResumedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.spinner.setVisibility(View.GONE);
		callback.playView.setVisibility(View.GONE);
		callback.pauseView.setVisibility(View.VISIBLE);
	}
}
