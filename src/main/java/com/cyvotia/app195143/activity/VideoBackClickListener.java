/*
 * Makes the on-screen back button act like the system back key, but only while the video controls
 * are visible; taps on the hidden button do nothing.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;
	
	VideoBackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(final View v) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
