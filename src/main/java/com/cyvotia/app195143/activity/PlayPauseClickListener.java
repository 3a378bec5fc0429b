/*
 * Toggles video playback when the play/pause button is pressed, and swaps the button icon to show
 * the action the next press will take.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

import com.cyvotia.app195143.R;

final class PlayPauseClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	PlayPauseClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(final View v) {
		// Presses are ignored while the controls are hidden or before the video is prepared, so a
		// hidden button or an unready player cannot be toggled.
		if (activity.controlsVisible && activity.prepared) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
