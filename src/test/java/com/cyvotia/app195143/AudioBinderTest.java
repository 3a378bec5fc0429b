/*
 * Tests the audio remote interface from both sides. The callback stub turns transaction codes into
 * method calls. The service binder drives a player whose events come back through a registered
 * callback and a notification. The client falls back to default answers when the service cannot be
 * bound. A single Calls recorder serves as both the remote callback and the client's listener, so
 * each phase compares one flat list of event names. take() reads that list and clears it between
 * phases.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.cyvotia.app195143.media.audio.AudioService;
import com.cyvotia.app195143.media.audio.AudioServiceClient;
import com.cyvotia.app195143.media.audio.PlaybackCallback;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.RemoteAudioService;
import com.cyvotia.remote.RemoteAudioServiceStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio binder in both directions, and the audio client without a service. */
@RunWith(RobolectricTestRunner.class)
public class AudioBinderTest {
	/** Records the calls it receives, as the service's callback and as a client's listener. */
	static final class Calls extends AudioServiceCallbackStub implements PlaybackCallback {
		/**
		 * Event names in the order they arrive. Buffering is recorded as the callback receives it:
		 * a service update of 40 percent shows up as buffering 0.4.
		 */
		final List<String> seen = new ArrayList<String>();
		public void onPrepared() { seen.add("prepared"); }
		public void onBufferingUpdate(float p) { seen.add("buffering " + p); }
		public void onSeekComplete() { seen.add("seeked"); }
		public void onCompletion() { seen.add("completion"); }
		public void onError(String e) { seen.add("error " + e); }
		public void onProgress(float p) { seen.add("progress " + p); }
		public void onStarted() { seen.add("started"); }
		public void onPaused() { seen.add("paused"); }
		public void onResumed() { seen.add("resumed"); }
		public void onStopped() { seen.add("stopped"); }
		public void onCompleted() { seen.add("completed"); }
		public void onConnected() { seen.add("connected"); }
		public void onBuffering(float p) { seen.add("buffering " + p); }
		/**
		 * Takes a snapshot and then clears the list, so each assertion sees only the calls made
		 * since the previous take.
		 */
		String take() { String s = seen.toString(); seen.clear(); return s; }
	}

	@Test
	public void callbackTransactionCodesReachTheirMethods() throws Exception {
		Calls calls = new Calls();
		// Codes 1 to 10 map to the callback's methods. Code 11 is unknown, so transact must return
		// false for it, which the assertion checks as code <= 10.
		for (int code = 1; code <= 11; code++) {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken("com.cyvotia.remote.IAudioServiceCallback");
			// Codes 4 and 5 carry a float and code 8 a string, matching progress, buffering and
			// error in the expected list below. The other codes carry only the interface token.
			if (code == 4 || code == 5) {
				data.writeFloat(0.25f);
			} else if (code == 8) {
				data.writeString("broken");
			}
			// Rewinds the parcel so the stub reads the interface token first.
			data.setDataPosition(0);
			assertEquals(code <= 10, calls.transact(code, data, Parcel.obtain(), 0));
		}
		assertEquals("[prepared, completion, started, progress 0.25, buffering 0.25, paused, stopped, error broken, resumed, seeked]",
				calls.take());
	}

	@Test
	public void serviceBinderDrivesThePlayerAndCallsBack() throws Exception {
		AppHarness.host();
		// Registers a 20000 ms clip for this address, which getDuration then reports while
		// playing.
		AudioTest.media(AudioTest.AUDIO);
		AudioService service = Robolectric.setupService(AudioService.class);
		NotificationManager notifications = (NotificationManager) service.getSystemService(Application.NOTIFICATION_SERVICE);
		RemoteAudioService binder = RemoteAudioServiceStub.asInterface(service.onBind(null));
		Calls calls = new Calls();
		binder.registerCallback(calls);
		binder.init(AudioTest.HOME, AudioTest.AUDIO, "Podcast episode 1", AudioTest.POST2);
		assertEquals(AudioTest.AUDIO, binder.getCurrentUrl());
		binder.prepare();
		// Waits for the first callback before play, so the recorded order begins with prepared.
		AppHarness.runUntil(() -> !calls.seen.isEmpty(), 2000);
		binder.play();
		assertTrue(binder.isPlaying() && binder.getDuration() == 20000);
		assertTrue(AppHarness.runUntil(() -> calls.seen.size() > 2, 3000));
		assertEquals("[prepared, started, progress 0.0]", calls.take());
		// The notification's content intent carries the feed and entry addresses given to init, so
		// tapping it reopens the same entry.
		Intent reopen = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(AudioTest.HOME + " " + AudioTest.POST2, reopen.getStringExtra("url") + " " + reopen.getStringExtra("entry_url"));

		// A lower report after a higher one leaves the percent at 40, and only one buffering event
		// appears in the expected list below.
		service.onBufferingUpdate(null, 40);
		service.onBufferingUpdate(null, 30);
		assertEquals(40f, binder.getBufferedPercent(), 0f);
		binder.stopTracking();
		binder.seekTo(5000);
		AppHarness.runUntil(() -> calls.seen.size() > 1, 2000);
		// Pausing withdraws the notification and resuming posts it again.
		binder.pause();
		assertEquals(0, shadowOf(notifications).size());
		binder.resume();
		assertEquals(1, shadowOf(notifications).size());
		service.onCompletion(null);
		binder.release();
		assertFalse(binder.isPlaying());
		assertEquals(0, binder.getDuration());
		// Runs the looper for 300 ms with a predicate that never holds, only to let the work
		// queued by release finish.
		AppHarness.runUntil(() -> false, 300);
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0f, binder.getBufferedPercent(), 0f);
		assertEquals("[buffering 0.4, seeked, paused, resumed, completion, stopped]", calls.take());

		// An init after release keeps the first address, as getCurrentUrl shows.
		binder.init(AudioTest.HOME, AudioTest.AUDIO2, "Podcast episode 2", "http://127.0.0.1:18080/posts/5");
		assertEquals(AudioTest.AUDIO, binder.getCurrentUrl());
		// Once the callback is unregistered, a completion reaches no one and the list stays empty.
		binder.unregisterCallback();
		service.onCompletion(null);
		assertEquals("[]", calls.take());
	}

	@Test
	public void clientAnswersWhenNotConnected() throws Exception {
		Application app = AppHarness.host();
		// Makes bindService fail for AudioService, so the client never connects.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, AudioService.class));
		AudioServiceClient client = new AudioServiceClient();
		assertNull(client.getCurrentUrl());
		Calls listener = new Calls();
		client.initialize(app, AudioTest.HOME, "Podcast episode 1", AudioTest.POST2, AudioTest.AUDIO, listener);
		// initialize reports the bind failure to the listener once and still records the address.
		assertEquals("[error Failed to bind to audio service]", listener.take());
		assertEquals(AudioTest.AUDIO, client.getCurrentUrl());
		assertFalse(client.isPlaying());
		assertEquals(0, client.getDuration());
		assertEquals(0f, client.getBufferedPercent(), 0f);
		// None of these calls produce a listener event while the client is unconnected.
		client.startTracking();
		client.stopTracking();
		client.play();
		client.pause();
		client.seekTo(1000);
		client.stopPlayer();
		assertEquals("[]", listener.take());
		// Unlike the calls before it, prepare reports an error when there is no service.
		client.prepare();
		assertEquals(1, listener.seen.size());
		assertTrue(listener.seen.get(0).startsWith("error"));
	}
}
