package com.cyvotia.app195143.activity;

import android.view.View;

final class ConnectedRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	ConnectedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback.activity.audioPlayer.isPlaying()) {
			callback.activity.showAudioPlayer();
			
			callback.spinner.setVisibility(View.GONE);
			callback.playView.setVisibility(View.GONE);
			callback.pauseView.setVisibility(View.VISIBLE);
		}
	}
}
