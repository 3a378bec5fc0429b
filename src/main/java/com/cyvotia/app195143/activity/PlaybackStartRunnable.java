package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.R;

/**
 * Runs on the UI thread once enough video is buffered: hides the dialog, starts playback and shows
 * the controls for a while.
 */
final class PlaybackStartRunnable implements Runnable {
	private VideoBufferProgressListener holder;

	PlaybackStartRunnable(VideoBufferProgressListener holder) {
		this.holder = holder;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		holder.preparedContext.dialog.dismiss();
		holder.preparedContext.videoActivity.videoView.start();
		holder.preparedContext.videoActivity.showControls();
		holder.preparedContext.videoActivity.scheduleHide();
		holder.preparedContext.videoActivity.playButton
				.setImageResource(R.drawable.pause_icon); // Set play button to
															// pause
	}
}
