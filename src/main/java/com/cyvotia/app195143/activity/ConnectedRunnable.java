/*
 * Once the player connects, shows the audio bar on the UI thread if it is hidden, then switches
 * the controls to their playing state. It acts only while the player reports that it is playing.
 */
package com.cyvotia.app195143.activity;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app195143.R;

final class ConnectedRunnable implements Runnable {

	private AudioPlaybackCallback callback;

	ConnectedRunnable(AudioPlaybackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback.activity.audioPlayer.isPlaying()) {
			WebViewActivity activity = callback.activity;
			View audioBar = activity.findViewById(R.id.audio_player);
			
			// The audioVisible guard keeps repeated connects from re-running the slide-down and
			// from starting tracking twice.
			if (!activity.audioVisible) {
				ViewParent parent = audioBar.getParent();
				parent.bringChildToFront(audioBar);
				audioBar.setVisibility(View.VISIBLE);
				
				Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
				// fillAfter keeps the bar at the animation's end position.
				slideDown.setFillAfter(true);
				audioBar.startAnimation(slideDown);
				activity.audioVisible = true;
				activity.audioPlayer.startTracking();
			}
			
			callback.spinner.setVisibility(View.GONE);
			callback.playView.setVisibility(View.GONE);
			callback.pauseView.setVisibility(View.VISIBLE);
		}
	}
}
