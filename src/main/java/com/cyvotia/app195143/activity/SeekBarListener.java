/*
 * Lets the user seek in VideoViewActivityNew by dragging the seek bar. Starting a drag cancels the
 * auto-hide and pauses the playback tracker. Releasing seeks the video, resumes tracking if the
 * video is playing, and queues the hide again. Progress changes during the drag are ignored, so
 * only the release position is used.
 */
package com.cyvotia.app195143.activity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private VideoViewActivityNew activity;
	
	SeekBarListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	public final void onProgressChanged(final SeekBar seekBar, final int progress,
	                              final boolean fromUser) {
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		// Cancelled first so the controls cannot disappear in the middle of a drag.
		this.activity.cancelHideTask();
				
		if (this.activity.controlsVisible && this.activity.videoView.isPlaying()) {
			// Pausing the tracker keeps its onProgress updates from moving the thumb back while
			// the user is dragging it.
			this.activity.playbackTracker.pause();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (this.activity.controlsVisible) {
			// Maps the thumb to a time. For example, progress 250 of max 1000 on a 120000 ms video
			// seeks to 30000 ms.
			final float seekPercent = (float) seekBar.getProgress()
					/ (float) seekBar.getMax();
			final int seekValue = (int) (seekPercent * this.activity.videoView
					.getDuration());
			this.activity.videoView.seekTo(seekValue);
			// Tracking resumes only when the video is playing; after a seek while paused, the
			// tracker stays paused.
			if (this.activity.videoView.isPlaying()) {
				this.activity.playbackTracker.resumeTracking();
			}
			this.activity.scheduleHide();
		}
	}
}
