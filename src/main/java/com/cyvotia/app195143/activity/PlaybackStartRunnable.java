/*
 * UI-thread step that ends buffering: it dismisses the loading dialog, starts the video, shows the
 * controls and queues their hide.
 */
package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.R;

final class PlaybackStartRunnable implements Runnable {
	private VideoBufferProgressListener tracker;

	PlaybackStartRunnable(VideoBufferProgressListener tracker) {
		this.tracker = tracker;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		tracker.preparedListener.dialog.dismiss();
		tracker.preparedListener.videoActivity.videoView.start();
		tracker.preparedListener.videoActivity.showControls();
		// Called after showControls so the freshly shown controls get a pending hide instead of
		// staying on screen.
		tracker.preparedListener.videoActivity.scheduleHide();
		tracker.preparedListener.videoActivity.playButton
				.setImageResource(R.drawable.pause_icon); // Set play button to
															// pause
	}
}
