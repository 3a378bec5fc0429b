/*
 * Sends progress from the polling thread to the service's registered callback, reading the
 * callback on each call; a failed delivery goes to the service's reportError.
 */
package com.cyvotia.app195143.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app195143.media.PlaybackTracker;

final class ServiceProgressTracker extends PlaybackTracker {

	private ServiceBinder binder;
	
	ServiceProgressTracker(ServiceBinder binder, MediaPlayer player) {
		super(player);
		this.binder = binder;
	}

	@Override
	public final void onProgress(float percent) {
		if (binder.service.callback != null) {
			try {
				binder.service.callback.onProgress(percent);
			} catch (Exception e) {
				binder.service.reportError(e);
			}
		}
	}
}
