/*
 * Playback tracker created once the video is prepared. It shows the play position as the seek
 * bar's main progress and the buffered amount as its secondary progress. It also decides when
 * enough is buffered to start playback. Dialog and playback changes are posted to the UI thread.
 */
package com.cyvotia.app195143.activity;

import android.widget.VideoView;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.media.video.VideoPlaybackTracker;

final class VideoBufferProgressListener extends VideoPlaybackTracker {

	final VideoPreparedListener preparedListener;

	VideoBufferProgressListener(final VideoPreparedListener preparedListener, VideoView videoView) {
		super(videoView);
		this.preparedListener = preparedListener;
	}
	
	@Override
	public final void onProgress(final float progress) {
		// progress is a 0-1 fraction. For example, 0.25 on a max of 1000 sets 250.
		final int progressValue = (int) (preparedListener.seekBar.getMax() * progress);
		preparedListener.seekBar.setProgress(progressValue);
	}
	
	@Override
	public final void onBufferUpdate(final float percent) {
		AnalyticsComponent.getLogger().info("Video buffer at " + percent);
		
		// Start playback once more than 10% is buffered (at once if bufferPercent is not positive)
		if (!preparedListener.videoActivity.prepared
				&& (preparedListener.videoActivity.bufferPercent <= 0 || percent > 10)) {
			// Marked before posting the start, so later buffer updates skip this branch and
			// playback cannot be started twice.
			VideoViewActivityNew.markPrepared(preparedListener.videoActivity);
			preparedListener.videoActivity.runOnUiThread(new PlaybackStartRunnable(this));
		} else {
			// Scales the buffered amount against the 10% start threshold. For example, 4% buffered
			// shows 40.
			final float normalPercent = (percent / 10) * 100;
			preparedListener.videoActivity.runOnUiThread(new BufferingMessageUpdater(this, normalPercent));
		}
		
		// percent arrives on a 0-100 scale, so it is divided by 100 first. For example, 35 on a
		// max of 1000 gives 350.
		final float position = percent / 100;
		final int secondaryValue = (int) (preparedListener.seekBar.getMax() * position);
		preparedListener.seekBar.setSecondaryProgress(secondaryValue);
	}
}
