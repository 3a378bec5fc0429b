/*
 * Client-side handle to AudioService. initialize starts and binds the service, and once
 * ClientServiceConnection delivers the remote interface, the playback methods forward to it.
 * Player events arrive through ClientCallback and go to the PlaybackCallback listener. Most
 * methods report remote failures and return a neutral value, so callers get 0, false or the
 * initial media URL while the service is unbound or failing.
 */
package com.cyvotia.app195143.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.RemoteAudioService;

public final class AudioServiceClient {

	public final String getCurrentUrl() {
		if (service != null) {
			try {
				return service.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
		}
		// Falls back to the media URL given to initialize when no service is connected or the
		// remote call fails.
		return fallbackUrl;
	}

	private Intent serviceIntent = null;
	RemoteAudioService service = null;
	private boolean bound = false;
	PlaybackCallback listener = null;
	float bufferedPercent = 0f;
	private String mediaUrl, fallbackUrl, entryUrl, feedUrl, title;
	private boolean serviceStarted = false;
	private Context context;

	final AudioServiceCallbackStub callback = new ClientCallback(this);
	private ServiceConnection connection = new ClientServiceConnection(this);

	public final void initialize(Context context, String feedUrl, String title,
			String entryUrl, String mediaUrl, PlaybackCallback listener) {
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.fallbackUrl = mediaUrl;
		this.entryUrl = entryUrl;
		serviceIntent = new Intent(context, AudioService.class);

		// The service is started as well as bound, so it keeps running after unbind; stopIfIdle is
		// the only method here that stops it.
		context.startService(serviceIntent);
		this.context = context;
		// Binding is asynchronous: success only means the connection was requested, and service
		// stays null until onServiceConnected runs.
		bound = this.bind();
		if (bound) {
			this.serviceStarted = true;
		} else {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		}
	}

	public final float getBufferedPercent() {
		try {
			if (service != null) {
				return service.getBufferedPercent();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0f;
	}

	public final int getDuration() {
		try {
			if (service != null) {
				return service.getDuration();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}

	public final boolean isPlaying() {
		try {
			return service != null && service.isPlaying();
		} catch (Exception e) {
			ErrorReporter.report(e);
			return false;
		}
	}

	public final void startTracking() {
		try {
			if (service != null) {
				service.startTracking();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void stopTracking() {
		try {
			if (service != null) {
				service.stopTracking();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Any failure is reported and handed to the listener as an error message, including a call
	 * made before the connection is up. Readiness arrives later through onPrepared.
	 */
	public final void prepare() {
		try {
			this.service.prepare();
		} catch (Exception e) {
			ErrorReporter.report(e);
			if (listener != null) {
				listener.onError(e.getMessage());
			}
		}
	}

	public final void play() {
		try {
			this.service.play();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void stopPlayer() {
		if (serviceStarted) {
			try {
				this.service.release();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			serviceStarted = false;
		}
	}

	/**
	 * Releases the player and stops the service only when nothing is playing; otherwise the
	 * started service keeps playing. Unbinding happens in both cases.
	 */
	public final void stopIfIdle() {
		if (!isPlaying()) {
			stopPlayer();
			context.stopService(serviceIntent);
		}
		unbind();
	}

	public final void disconnect() {
		unbind();
	}

	public final void pause() {
		try {
			this.service.pause();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void seekTo(int msec) {
		try {
			this.service.seekTo(msec);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	final void initService() {
		try {
			this.service.init(this.feedUrl, this.mediaUrl, this.title,
					this.entryUrl);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final boolean bind() {
		bound = context.bindService(serviceIntent, connection,
				Context.BIND_AUTO_CREATE);
		return bound;
	}

	/**
	 * The callback is unregistered before unbinding so the service stops calling this client. The
	 * bound flag makes a second unbind do nothing.
	 */
	public final void unbind() {
		if (bound) {
			if (service != null) {
				try {
					service.unregisterCallback();
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			context.unbindService(connection);
			bound = false;
		}
	}
}
