/*
 * When playback starts, hides the spinner and swaps play for pause on the UI thread, like
 * ResumedRunnable.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class StartedRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	StartedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.spinner.setVisibility(View.GONE);
		callback.playView.setVisibility(View.GONE);
		callback.pauseView.setVisibility(View.VISIBLE);
	}
}
