/*
 * Runnable run on the UI thread that writes a "Buffering... N%" message into the video loading
 * dialog, with N formatted by the video activity's numberFormat.
 */
package com.cyvotia.app195143.activity;

final class BufferingMessageUpdater implements Runnable {
	private VideoBufferProgressListener tracker;
	private float percent;

	BufferingMessageUpdater(VideoBufferProgressListener tracker, float percent) {
		this.tracker = tracker;
		this.percent = percent;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		final String message = "Buffering... "
				+ tracker.preparedListener.videoActivity.numberFormat.format(percent)
				+ "%";
		tracker.preparedListener.dialog.setMessage(message);
	}
}
