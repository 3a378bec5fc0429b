/*
 * On pause, shows the play button and hides pause on the UI thread, the same swap
 * CompletedRunnable makes.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class PausedRunnable implements Runnable {

	private AudioPlaybackCallback callback;
	
	PausedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.playView.setVisibility(View.VISIBLE);
		callback.pauseView.setVisibility(View.GONE);
	}
}
