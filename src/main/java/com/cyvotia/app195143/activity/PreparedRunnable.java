/*
 * Once the player is prepared, hides the spinner, shows the pause button and starts playback, all
 * on the UI thread.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class PreparedRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	PreparedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.spinner.setVisibility(View.GONE);
		callback.playView.setVisibility(View.GONE);
		callback.pauseView.setVisibility(View.VISIBLE);
		callback.activity.audioPlayer.play();
	}
}
