/*
 * Hides the video controls of the activity held by the given ProgressTimerTask, running on the UI
 * thread.
 */
package com.cyvotia.app195143.activity;

final class ProgressTickRunnable implements Runnable {
	private ProgressTimerTask timerTask;

	ProgressTickRunnable(ProgressTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		VideoViewActivityNew.hideControls(timerTask.videoActivity);
	}
}
