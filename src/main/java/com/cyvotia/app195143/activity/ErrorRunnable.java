/*
 * On a playback error, hides the spinner and shows the audio error dialog on the UI thread,
 * leaving play and pause as they were.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.util.DialogUtils;

final class ErrorRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	ErrorRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.spinner.setVisibility(View.GONE);
		DialogUtils.showError(callback.activity, callback.activity.getText(R.string.audio_error_message));
	}
}
