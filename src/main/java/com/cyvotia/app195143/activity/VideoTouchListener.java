/*
 * Shows the video controls and queues their hide on each finger-down on the video. Returning false
 * leaves the touch to other handlers.
 */
package com.cyvotia.app195143.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}
		return false;
	}
}
