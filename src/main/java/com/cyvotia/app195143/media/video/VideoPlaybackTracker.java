/*
 * Polls a VideoView on a daemon thread about every 500 ms. It reports the played fraction while
 * the video plays, and the buffer percentage whenever that value changes. pause makes the thread
 * wait with no timeout until resumeTracking or stopTracking wakes it, and stopTracking ends the
 * loop.
 */
package com.cyvotia.app195143.media.video;

import android.widget.VideoView;

public abstract class VideoPlaybackTracker extends Thread {

	private VideoView videoView;
	private boolean running = true;
	private long pollInterval = 500L;
	private int duration;
	private int lastPosition = -1;
	private int lastBuffered = -1;
	private boolean paused = false;

	public VideoPlaybackTracker(VideoView videoView) {
		this.videoView = videoView;
		this.duration = videoView.getDuration();
		this.setDaemon(true);
	}

	@Override
	public void run() {
		while (running) {
			if (videoView.isPlaying()) {
				int currentPos = videoView.getCurrentPosition();
				if (lastPosition != currentPos) {
					onProgress((float)currentPos / (float)duration);
					lastPosition = currentPos;
				}
			}

			// Buffering is read whether or not the video is playing. Because lastBuffered starts
			// at -1, the first reading, even 0, counts as a change.
			int bufferedPercent = videoView.getBufferPercentage();
			if (lastBuffered != bufferedPercent) {
				onBufferUpdate(bufferedPercent);
				lastBuffered = bufferedPercent;
			}

			synchronized (this) {
				if (running) {
					try {
						if (this.paused) {
							this.wait();
						} else {
							this.wait(pollInterval);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Takes effect at the next wait, after at most one more polling pass.
	 */
	public final void pause() {
		paused = true;
	}

	public final synchronized void resumeTracking() {
		paused = false;
		this.notifyAll();
	}

	public final synchronized void stopTracking() {
		running = false;
		this.notifyAll();
	}

	public abstract void onProgress(float progress);

	public abstract void onBufferUpdate(float percentLoaded);
}
