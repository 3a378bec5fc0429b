/*
 * Pauses the activity's audio player when the pause button is tapped, and ignores taps while the
 * audio bar is hidden.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class AudioPauseClickListener implements View.OnClickListener {
	private WebViewActivity activity;
	
	AudioPauseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// audioVisible becomes true only once the player is connected and playing, so taps before
		// then are skipped.
		if (activity.audioVisible) {
			activity.audioPlayer.pause();
		}
	}
}
