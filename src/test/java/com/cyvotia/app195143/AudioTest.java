/*
 * Drives audio playback end to end. Tapping an entry's audio link shows the audio bar, and
 * AudioService plays a registered 20000 ms clip. The service posts a notification while playing
 * and withdraws it on pause, and the bar's seek bar follows progress, buffering and drags. A
 * second test checks that another entry's audio ends the first player and that a video screen
 * pauses the second. A third checks that a stream which fails to open shows the audio error
 * dialog. Media info is registered with ShadowMediaPlayer before any playback, and AudioBinderTest
 * reuses the addresses and media().
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cyvotia.app195143.activity.FeedLaunchActivity;
import com.cyvotia.app195143.activity.VideoViewActivityNew;
import com.cyvotia.app195143.activity.WebViewActivity;
import com.cyvotia.app195143.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Audio: the audio bar, AudioService's player, the notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	static final String AUDIO = "http://127.0.0.1:18080/media/audio.mp3";
	static final String AUDIO2 = "http://127.0.0.1:18080/media/audio2.mp3";
	static final String HOME = "http://127.0.0.1:18080/feeds/home.xml";
	static final String POST2 = "http://127.0.0.1:18080/posts/2";

	/**
	 * Registers a 20000 ms clip with no preparation delay for this address. The shadow player
	 * needs such info for each source it opens.
	 */
	static void media(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(20000, 0));
	}

	/**
	 * isShown also requires every ancestor to be visible, so hiding the bar hides its buttons too.
	 */
	static boolean shown(Activity page, int id) {
		return page.findViewById(id).isShown();
	}

	@Test
	public void audioOfTheEntry() throws Exception {
		media(AUDIO);
		AppHarness.server();
		Activity main = AppHarness.launch();
		Application app = main.getApplication();
		// The host's AudioService, kept at hand to report buffering as its MediaPlayer does.
		AudioService service = Robolectric.setupService(AudioService.class);
		// Routes the app's bind to this same service instance, so buffering reported on it below
		// reaches the page's bar.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ListView list = main.findViewById(R.id.feedview);
		assertTrue(AppHarness.runUntil(() -> list.getCount() > 1, 15000));
		// Row 1 is the entry with audio, used as both position and id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity page = AppHarness.next(5000);
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(shown(page, R.id.audio_player));

		EntryPageTest.tap(page, "cyvotia-media-audio");
		// Right after the tap the spinner is showing and the bar is animating in, before the
		// player has started.
		assertTrue(shown(page, R.id.audiobar_spinner) && page.findViewById(R.id.audio_player).getAnimation() != null);
		assertTrue(AppHarness.runUntil(() -> shown(page, R.id.audiobar_pause) && !shown(page, R.id.audiobar_spinner), 3000));
		NotificationManager notifications = (NotificationManager) service.getSystemService(Application.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		SeekBar seek = page.findViewById(R.id.audiobar_progress);
		// Five seconds of a 20000 ms clip is a quarter of it, so progress should reach at least
		// 25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(AppHarness.runUntil(() -> seek.getProgress() >= 25, 3000));
		// Buffering at 50 percent appears as the seek bar's secondary progress.
		service.onBufferingUpdate(null, 50);
		assertTrue(AppHarness.runUntil(() -> seek.getSecondaryProgress() == 50, 3000));

		page.findViewById(R.id.audiobar_pause).performClick();
		assertTrue(AppHarness.runUntil(() -> shown(page, R.id.audiobar_play) && !shown(page, R.id.audiobar_pause), 3000));
		assertEquals(0, shadowOf(notifications).size());
		page.findViewById(R.id.audiobar_play).performClick();
		assertTrue(AppHarness.runUntil(() -> shown(page, R.id.audiobar_pause), 3000));
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		// The drag to 90 is not what remains: the assertion below expects progress between 50 and
		// 55 once the drag ends.
		seek.setProgress(90);
		drag.onStopTrackingTouch(seek);
		assertTrue(AppHarness.runUntil(() -> seek.getProgress() >= 50 && seek.getProgress() < 55, 3000));
		page.findViewById(R.id.audiobar_close).performClick();
		// One idle second lets the bar finish closing before it is checked as hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(shown(page, R.id.audio_player));

		// The notification list still holds the one posted when play resumed, even though the bar
		// is closed.
		Notification playing = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(FeedLaunchActivity.class.getName(), shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());
		// Sending the content intent opens FeedLaunchActivity, which then opens the entry page
		// carrying the episode title.
		playing.contentIntent.send();
		assertTrue(AppHarness.next(5000) instanceof FeedLaunchActivity);
		Activity again = AppHarness.next(10000);
		assertTrue(again instanceof WebViewActivity && EntryPageTest.html(again).contains("Podcast episode 1"));
	}

	@Test
	public void secondEntryStopsTheFirstAndTheVideoPausesIt() throws Exception {
		media(AUDIO);
		media(AUDIO2);
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collects each MediaPlayer the shadow creates, in creation order, so the first and second
		// entries' players can be told apart.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppHarness.server();
		AppHarness.host();
		EntryPageTest.tap(EntryPageTest.openEntry(HOME, POST2), "cyvotia-media-audio");
		assertTrue(AppHarness.runUntil(() -> players.size() == 1 && players.get(0).isPlaying(), 3000));
		Activity second = EntryPageTest.openEntry(EntryPageTest.ENTRIES, "http://127.0.0.1:18080/posts/5");
		EntryPageTest.tap(second, "cyvotia-media-audio");
		assertTrue(AppHarness.runUntil(() -> players.size() == 2 && players.get(1).isPlaying(), 3000));
		// The first player is in END, the state a released player reaches, once the second entry's
		// audio has begun.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(AUDIO2, shadowOf(players.get(1)).getSourceUri().toString());

		// Starting the video screen, here with an audio address, is enough to pause the playing
		// audio.
		Robolectric.buildActivity(VideoViewActivityNew.class, new Intent(second, VideoViewActivityNew.class).putExtra("url", AUDIO)).setup();
		assertTrue(AppHarness.runUntil(() -> !players.get(1).isPlaying(), 3000));
	}

	@Test
	public void playbackErrorShowsTheAudioErrorDialog() throws Exception {
		// Opening this source throws, so playback fails as soon as it starts.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("no such stream"));
		AppHarness.server();
		AppHarness.host();
		Activity page = EntryPageTest.openEntry(HOME, POST2);
		EntryPageTest.tap(page, "cyvotia-media-audio");
		assertTrue(AppHarness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		assertEquals(page.getString(R.string.audio_error_message), EntryPageTest.dialogText());
		// After the error, neither the spinner nor the pause button remains.
		assertFalse(shown(page, R.id.audiobar_spinner) || shown(page, R.id.audiobar_pause));
	}
}
