/*
 * Remote interface of AudioService, working on the service's package-visible fields. prepare
 * builds a new MediaPlayer for the current media URL and prepares it asynchronously. play and
 * resume start the player, post a notification that reopens the feed entry or the main screen, and
 * signal the callback. pause and release stop it and remove the notification. Several calls
 * rebuild the player through prepare when it throws, and a ServiceProgressTracker thread sends
 * progress while a player exists.
 */
package com.cyvotia.app195143.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.activity.FeedLaunchActivity;
import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.util.StringUtils;
import com.cyvotia.remote.RemoteAudioCallback;
import com.cyvotia.remote.RemoteAudioServiceStub;

final class ServiceBinder extends RemoteAudioServiceStub {

	final AudioService service;

	ServiceBinder(AudioService service) {
		super();
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String mediaUrl, String title,
			String entryUrl) {
		try {
			AnalyticsComponent.getLogger().info("MediaPlayerService init for " + entryUrl);

			// The outgoing URL is kept so getCurrentUrl can still return it. Example: init with A
			// on a fresh service leaves previousUrl empty, so getCurrentUrl gives A. A later init
			// with B sets previousUrl to A, and getCurrentUrl keeps giving A until play sets
			// previousUrl to B.
			if (!StringUtils.isEmpty(service.mediaUrl)) {
				service.previousUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final String getCurrentUrl() {
		if (!StringUtils.isEmpty(service.previousUrl)) {
			return service.previousUrl;
		}
		return service.mediaUrl;
	}

	@Override
	public final void seekTo(int msec) {
		try {
			if (service.player != null) {
				service.player.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player with prepare, which also releases the old one,
			// before the error is reported.
			prepare();
			service.reportError(e);
		}
	}

	@Override
	public final int getDuration() {
		try {
			return service.player != null ? service.player.getDuration() : 0;
		} catch (IllegalStateException e) {
			// On IllegalStateException the player is rebuilt through prepare, and 0 is returned,
			// the same value as when no player exists.
			prepare();
			return 0;
		}
	}

	@Override
	public final float getBufferedPercent() {
		return service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		try {
			return service.player != null && service.player.isPlaying();
		} catch (IllegalStateException e) {
			prepare();
			return false;
		}
	}

	@Override
	public final void prepare() {
		try {
			if (service.player != null) {
				// Releasing first also stops any tracker, removes the notification and sends
				// onStopped.
				release();
			}
			service.bufferedPercent = 0;
			service.player = new MediaPlayer();
			service.player.setOnPreparedListener(service);
			service.player.setOnBufferingUpdateListener(service);
			service.player.setOnSeekCompleteListener(service);
			service.player.setOnCompletionListener(service);
			service.player.setDataSource(service,
					Uri.parse(service.mediaUrl));
			// prepareAsync returns at once; AudioService.onPrepared later tells the callback that
			// the player is ready.
			service.player.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void startTracking() {
		this.startTracker();
	}

	@Override
	public final void stopTracking() {
		if (service.tracker != null) {
			service.tracker.stopTracking();
			service.tracker = null;
		}
	}

	@Override
	public final void play() {
		try {
			if (service.player != null) {
				service.player.start();
				service.cancelNotification();
				CharSequence text = service
						.getText(R.string.audio_service_started);
				Notification notification = new Notification(
						android.R.drawable.ic_media_play, text, System
								.currentTimeMillis());
				Intent intent;
				// With an entry URL, the notification opens FeedLaunchActivity with the feed URL
				// under "url" and the entry under "entry_url"; otherwise it opens MainActivity.
				if (!StringUtils.isEmpty(service.entryUrl)) {
					intent = new Intent(service, FeedLaunchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", service.feedUrl);
					bundle.putString("entry_url",
							service.entryUrl);
					AnalyticsComponent.getLogger().info("Audio Service setting notification for entry [" 
							+ bundle.toString() + "]");
					intent.putExtras(bundle);
				} else {
					intent = new Intent(service, MainActivity.class);
				}
				PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
						268500992);
				notification.setLatestEventInfo(service, service.title, 
						service.getText(R.string.audio_service_hint), pendingIntent);
				service.notificationManager.notify(service.notificationId, notification);

				if (service.callback != null) {
					service.callback.onStarted();
				}
				// Recording the started URL here is what makes getCurrentUrl report this media
				// after a later init.
				service.previousUrl = service.mediaUrl;
				startTracker();
			}
		} catch (Exception e) {
			service.reportError(e);
			prepare();
		}
	}

	@Override
	public final void pause() {
		try {
			if (service.player != null) {
				service.player.pause();
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	/**
	 * Repeats play's notification steps but sends onResumed, leaves previousUrl unchanged and lets
	 * exceptions reach the caller. No new tracker is started here: pause does not stop the
	 * existing tracker, which only reports while the player is playing.
	 */
	@Override
	public final void resume() throws RemoteException {
		if (service.player != null) {
			service.player.start();
			service.cancelNotification();
			CharSequence text = service
					.getText(R.string.audio_service_started);
			Notification notification = new Notification(
					android.R.drawable.ic_media_play, text, System
							.currentTimeMillis());
			Intent intent;
			if (!StringUtils.isEmpty(service.entryUrl)) {
				intent = new Intent(service, FeedLaunchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", service.feedUrl);
				bundle.putString("entry_url",
						service.entryUrl);
				AnalyticsComponent.getLogger().info("Audio Service setting notification for entry [" 
						+ bundle.toString() + "]");
				intent.putExtras(bundle);
			} else {
				intent = new Intent(service, MainActivity.class);
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
					268500992);
			notification.setLatestEventInfo(service, service.title, 
					service.getText(R.string.audio_service_hint), pendingIntent);
			service.notificationManager.notify(service.notificationId, notification);

			if (service.callback != null) {
				service.callback.onResumed();
			}
		}
	}

	@Override
	public final void release() {
		try {
			if (service.player != null) {
				service.player.release();
				service.player = null;
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onStopped();
				}
				if (service.tracker != null) {
					service.tracker.stopTracking();
					service.tracker = null;
				}
			}
			// The buffered value is reset even when no player exists, so getBufferedPercent reads
			// 0 after any release.
			service.bufferedPercent = 0f;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void unregisterCallback() {
		service.callback = null;
	}

	@Override
	public final void registerCallback(RemoteAudioCallback callback) {
		service.callback = callback;
	}

	private final void startTracker() {
		// A new tracker is created only if none exists or the last one has stopped, so repeated
		// play or startTracking calls do not start a second polling thread.
		if (service.tracker == null || !service.tracker.isRunning()) {
			if (service.player != null) {
				service.tracker = new ServiceProgressTracker(this, service.player);
				service.tracker.start();
			}
			
		}
	}
}
