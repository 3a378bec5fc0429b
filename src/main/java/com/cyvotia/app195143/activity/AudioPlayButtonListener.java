/*
 * Starts the activity's audio player when the play button is tapped, and ignores taps while the
 * audio bar is hidden.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class AudioPlayButtonListener implements View.OnClickListener {
	private WebViewActivity activity;
	
	AudioPlayButtonListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (activity.audioVisible) {
			activity.audioPlayer.play();
		}
	}
}
