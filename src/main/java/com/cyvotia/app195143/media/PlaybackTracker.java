/*
 * Polls a MediaPlayer on a daemon thread about every 500 ms and passes the played fraction to the
 * subclass's onProgress whenever the position changes, using the duration read once at
 * construction. The loop ends when stopTracking clears the flag and wakes the thread, or on an
 * IllegalStateException; other exceptions are reported and polling goes on.
 */
package com.cyvotia.app195143.media;

import android.media.MediaPlayer;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;

public abstract class PlaybackTracker extends Thread {

	private MediaPlayer player;
	private boolean running = true;
	private long pollInterval = 500L;
	private int duration;
	private int lastPosition = -1;
	private boolean waitIndefinitely = false;

	public PlaybackTracker(MediaPlayer player) {
		this.player = player;
		this.duration = player.getDuration();
		this.setDaemon(true);
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (player.isPlaying()) {
					int currentPos = player.getCurrentPosition();
					if (lastPosition != currentPos) {
						AnalyticsComponent.getLogger().debug("MediaPlayer current position is " + currentPos);
						// Example: a position of 50000 ms in a duration of 200000 ms gives 0.25.
						onProgress((float)currentPos / (float)duration);
						lastPosition = currentPos;
					}
				}
			} catch (IllegalStateException e) {
				ErrorReporter.report(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			synchronized (this) {
				// This check happens under the same lock that stopTracking takes, so a stop cannot
				// land between the check and the wait.
				if (running) {
					try {
						if (this.waitIndefinitely) {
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

	public final synchronized void stopTracking() {
		running = false;
		this.notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}

	public abstract void onProgress(float percent);
}
