/*
 * Hides the web view activity's audio bar when its close button is tapped, and does nothing while
 * the bar is already hidden.
 */
package com.cyvotia.app195143.activity;

import android.view.View;

final class AudioCloseClickListener implements View.OnClickListener {
	private WebViewActivity activity;
	
	AudioCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.audioVisible) {
			activity.hideAudioPlayer();
		}
	}
	
}
