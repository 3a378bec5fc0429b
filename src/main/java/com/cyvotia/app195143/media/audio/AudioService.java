/*
 * Android service that owns the MediaPlayer and the playing notification, and relays player events
 * to the one registered remote callback. ServiceBinder, returned from onBind, creates, starts and
 * releases the player through this class's package-visible fields. This class receives the
 * player's listener events and forwards each one to the callback when one is registered. Failures
 * go to ErrorReporter and are also sent to the callback as an error message.
 */
package com.cyvotia.app195143.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.media.PlaybackTracker;
import com.cyvotia.remote.RemoteAudioCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {

	NotificationManager notificationManager;
	String mediaUrl;
	String previousUrl;
	String entryUrl;
	String title;
	String feedUrl;

	RemoteAudioCallback callback;
	MediaPlayer player;
	/**
	 * A string resource id is reused as the notification id, so each notify replaces the previous
	 * playing notification and cancelNotification removes it.
	 */
	int notificationId = R.string.audio_service_started;
	PlaybackTracker tracker;
	float bufferedPercent = 0f;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AnalyticsComponent.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		AnalyticsComponent.getLogger().info("MediaPlayerService onDestroy");
		if (player != null) {
			try {
				player.release();
			} catch (Exception e) {
				this.reportError(e);
			}
		}
		cancelNotification();
	}

	private final RemoteAudioServiceStub binder = new ServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onPrepared();
			} catch (RemoteException e) {
				this.reportError(e);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (this.callback != null) {
			// don't incur expense of callback unless buffer has increased
			if (this.bufferedPercent < percent) {
				this.bufferedPercent = percent;
				try {
					this.callback.onBufferingUpdate(this.bufferedPercent / 100f);
				} catch (RemoteException e) {
					this.reportError(e);
				}
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onSeekComplete();
			} catch (RemoteException e) {
				this.reportError(e);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onCompletion();
			} catch (RemoteException e) {
				this.reportError(e);
			}
		}
	}

	/**
	 * If the error cannot be delivered to the callback, that failure is only reported and is never
	 * rethrown.
	 */
	final void reportError(Exception e) {
		ErrorReporter.report(e);
		if (callback != null) {
			try {
				callback.onError(e.getMessage());
			} catch (RemoteException e1) {
				ErrorReporter.report(e1);
			}
		}
	}

	final void cancelNotification() {
		this.notificationManager.cancel(notificationId);
	}
}
