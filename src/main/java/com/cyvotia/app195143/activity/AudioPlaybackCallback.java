/*
 * Relays audio player events to the web view activity's UI. Each state change posts a small
 * Runnable through runOnUiThread that updates the shared spinner, play and pause views. Progress
 * and buffering instead go to the activity's Handler as messages 10001 and 10002, each carrying a
 * "progress" int that handleMessage applies to the seek bar. Errors are reported before the UI is
 * updated.
 */
package com.cyvotia.app195143.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.media.audio.PlaybackCallback;

final class AudioPlaybackCallback implements PlaybackCallback {

	/**
	 * These fields are package-visible so the per-event Runnables can read the views.
	 */
	final WebViewActivity activity;
	final ProgressBar spinner;
	final ImageView playView;
	final ImageView pauseView;
	
	AudioPlaybackCallback(WebViewActivity activity, ProgressBar spinner, ImageView playView, ImageView pauseView) {
		this.activity = activity;
		this.spinner = spinner;
		this.playView = playView;
		this.pauseView = pauseView;
	}
	
	@Override
	public final void onStarted() {
		activity.runOnUiThread(new StartedRunnable(this));
	}
	
	@Override
	public final void onResumed() {
		activity.runOnUiThread(new ResumedRunnable(this));
	}
	
	@Override
	public final void onConnected() {
		activity.runOnUiThread(new ConnectedRunnable(this));
	}
	
	@Override
	public final void onProgress(float percent) {
		// Skipped while the user drags the seek bar, so player updates don't move the thumb during
		// the drag.
		if (!activity.seekingAudio) {
			// With a max of 1000 and a percent of 0.4321, ceil(432.1) gives 433.
			int progressInt = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.getData().putInt("progress", progressInt);
			activity.getHandler().sendMessage(msg);
		}
	}
	
	@Override
	public final void onPrepared() {
		activity.runOnUiThread(new PreparedRunnable(this));
	}
	
	@Override
	public final void onPaused() {
		activity.runOnUiThread(new PausedRunnable(this));
		
	}
	
	@Override
	public final void onError(String reason) {
		ErrorReporter.report(new Exception(reason));
		activity.runOnUiThread(new ErrorRunnable(this));
	}
	
	@Override
	public final void onBuffering(float percent) {
		int bufferInt = (int) Math.ceil(activity.audioSeekBar.getMax() * percent);
		Message msg = Message.obtain();
		msg.what = 10002;
		msg.getData().putInt("progress", bufferInt);
		activity.getHandler().sendMessage(msg);
	}
	
	@Override
	public final void onCompleted() {
		activity.runOnUiThread(new CompletedRunnable(this));
	}

}
