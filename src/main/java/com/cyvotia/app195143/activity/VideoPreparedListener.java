/*
 * MediaPlayer prepared callback for VideoViewActivityNew. It holds the seek bar and loading dialog
 * that the tracker and its runnables reach through it. When the video is ready, it creates and
 * starts the buffer and progress tracker.
 */
package com.cyvotia.app195143.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	/** Video activity. */
	final VideoViewActivityNew videoActivity;
	/** Seek bar. */
	final SeekBar seekBar;
	/** Dialog. */
	final ProgressDialog dialog;

	VideoPreparedListener(final VideoViewActivityNew videoActivity, final SeekBar seekBar,
	                      final ProgressDialog dialog) {
		super();
		this.videoActivity = videoActivity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	public final void onPrepared(final MediaPlayer mp) {
		// Stored on the activity so the seek-bar listener can pause and resume it. Each prepared
		// callback replaces the field with a new tracker.
		this.videoActivity.playbackTracker = new VideoBufferProgressListener(this,
				videoActivity.videoView);
		this.videoActivity.playbackTracker.start();
	}
}
