/*
 * When the video finishes, rewinds the activity's video view to the start and puts the play icon
 * back on its play button.
 */
package com.cyvotia.app195143.activity;

import android.media.MediaPlayer;

import com.cyvotia.app195143.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private VideoViewActivityNew activity;

	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		this.activity.videoView.seekTo(0);
		this.activity.playButton.setImageResource(R.drawable.play_icon);
	}
	
	
}
