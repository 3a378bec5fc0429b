/*
 * Events sent to a client of the audio service; progress and buffering are fractions of the whole.
 */
package com.cyvotia.app195143.media.audio;

public interface PlaybackCallback {
	void onCompleted();
	void onPaused();
	void onError(String message);
	void onPrepared();
	void onResumed();
	void onConnected();
	void onBuffering(float bufferingPercent);
	void onProgress(float playPercent);
	void onStarted();
}
