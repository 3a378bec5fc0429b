/*
 * Forwards each remote event from AudioService to the client's PlaybackCallback listener. The
 * listener is read from the client on every call, so later changes to it are honoured; with no
 * listener the event is dropped. Seek completion and stop events are not passed on.
 */
package com.cyvotia.app195143.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

final class ClientCallback extends AudioServiceCallbackStub {

	private AudioServiceClient client;

	ClientCallback(AudioServiceClient client) {
		super();
		this.client = client;
	}

	@Override
	public final void onStarted() {
		if (client.listener != null) {
			client.listener.onStarted();
		}
	}

	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (client.listener != null) {
			client.listener.onResumed();
		}
	}

	@Override
	public final void onStopped() {
	}

	@Override
	public final void onProgress(float percent) {
		if (client.listener != null) {
			client.listener.onProgress(percent);
		}
	}

	@Override
	public final void onPrepared() {
		if (client.listener != null) {
			client.listener.onPrepared();
		}
	}

	@Override
	public final void onPaused() {
		if (client.listener != null) {
			client.listener.onPaused();
		}
	}

	@Override
	public final void onError(String error) {
		if (client.listener != null) {
			client.listener.onError(error);
		}
	}

	@Override
	public final void onCompletion() {
		if (client.listener != null) {
			client.listener.onCompleted();
		}
	}

	@Override
	public final void onBufferingUpdate(float percent) {
		// The client keeps the highest value seen, while the listener receives every value as
		// sent.
		if (percent > client.bufferedPercent) {
			client.bufferedPercent = percent;
		}
		if (client.listener != null) {
			client.listener.onBuffering(percent);
		}
	}
	
}
