/*
 * Audio playback callback for the video screen. Its only active hook is onConnected: once the
 * activity's audioClient connects, any audio it is playing is paused, so audio and video do not
 * play together. All other playback events are accepted and ignored, so buffering, progress,
 * errors and completion of the audio client cause no change on the video screen.
 */
package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.media.audio.PlaybackCallback;

final class VideoPlaybackListener implements PlaybackCallback {

	/**
	 * Video screen whose audioClient is checked and paused in onConnected.
	 */
	private VideoViewActivityNew activity;
	
	VideoPlaybackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}


	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onBuffering(float)
	 */
	@Override
	public final void onBuffering(final float percent) {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onCompleted()
	 */
	@Override
	public final void onCompleted() {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onConnected()
	 */
	@Override
	public final void onConnected() {
		// The isPlaying check means pause is sent only when audio is actually running.
		if (this.activity.audioClient.isPlaying()) {
			this.activity.audioClient.pause();
		}
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onError(java.lang.String)
	 */
	@Override
	public final void onError(final String message) {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onPaused()
	 */
	@Override
	public final void onPaused() {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onPrepared()
	 */
	@Override
	public final void onPrepared() {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onProgress(float)
	 */
	@Override
	public final void onProgress(final float percent) {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onResumed()
	 */
	@Override
	public final void onResumed() {
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.media.audio.PlaybackCallback#onStarted()
	 */
	@Override
	public final void onStarted() {
	}
}
