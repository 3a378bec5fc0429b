package com.cyvotia.app195143.activity;

/**
 * Hides the video controls; it is posted to the UI thread by the timer task.
 */
final class ProgressTickRunnable implements Runnable {
	private ProgressTimerTask holder;

	ProgressTickRunnable(ProgressTimerTask holder) {
		this.holder = holder;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		VideoViewActivityNew.hideControls(holder.videoActivity);
	}
}
