/*
 * Timer task for the controls' auto-hide. run executes on the java.util.Timer thread, so it passes
 * the actual view change to the activity's UI thread through runOnUiThread.
 */
package com.cyvotia.app195143.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final VideoViewActivityNew videoActivity;

	ProgressTimerTask(VideoViewActivityNew videoActivity) {
		this.videoActivity = videoActivity;
	}

	/**
	 * @see java.util.TimerTask#run()
	 */
	public final void run() {
		this.videoActivity.runOnUiThread(new ProgressTickRunnable(this));
	}
}
