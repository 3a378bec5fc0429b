/*
 * Plays an entry's video under Robolectric, with VideoView shadowed by BufferingVideoView so the
 * test sets the buffer percentage the app reads. The test taps the entry's video to open
 * VideoViewActivityNew. It then drives the shadow's prepared and error listeners by hand and steps
 * the main looper. It checks, in order, the loading and buffering dialog, the start of playback,
 * pause and play, seeking, the auto-hide and return of the controls, and the error dialog.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app195143.activity.VideoViewActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Video: loading, buffering, playback, controls, error. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.BufferingVideoView.class)
public class VideoTest {

	/** The device's video view, buffering as far as the test says. */
	@Implements(VideoView.class)
	public static class BufferingVideoView extends ShadowVideoView {
		/**
		 * The field is static, so every test must reset it. It is volatile, so a value written by
		 * the test thread is seen by whichever thread polls the view.
		 */
		static volatile int buffered;

		@Implementation
		protected int getBufferPercentage() {
			// Returns the test's value in place of a real buffer level.
			return buffered;
		}
	}

	@Test
	public void videoOfTheEntry() throws Exception {
		BufferingVideoView.buffered = 0;
		Activity page = EntryPageTest.openRow(2);
		EntryPageTest.tap(page, "cyvotia-media-video");
		Activity video = AppHarness.next(5000);
		assertTrue(video instanceof VideoViewActivityNew);
		VideoView view = video.findViewById(R.id.video_surface);
		BufferingVideoView shadow = (BufferingVideoView) shadowOf(view);
		assertEquals("http://127.0.0.1:18080/media/video.mp4", shadow.getVideoURIString());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(dialog).getMessage().toString());

		shadow.setDuration(60000);
		// Robolectric never prepares media, so the test fires the prepared callback itself after
		// giving a 60000 ms duration.
		shadow.getOnPreparedListener().onPrepared(null);
		BufferingVideoView.buffered = 5;
		// A buffer percentage of 5 is expected to read as "Buffering... 50%", ten times the
		// reported figure.
		assertTrue(AppHarness.runUntil(() -> "Buffering... 50%".equals(String.valueOf(shadowOf(dialog).getMessage())), 3000));
		BufferingVideoView.buffered = 20;
		// At 20 the app starts playing and closes the dialog.
		assertTrue(AppHarness.runUntil(() -> view.isPlaying(), 3000));
		assertFalse(dialog.isShowing());

		View play = video.findViewById(R.id.btn_video_play);
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		play.performClick();
		assertTrue(view.isPlaying());
		SeekBar seek = video.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		seek.setProgress(seek.getMax() / 2);
		drag.onStopTrackingTouch(seek);
		// Half of the bar's maximum on a 60000 ms video maps to 30000 ms. Playback only moves on
		// release, which is why the start/stop tracking calls wrap the progress change.
		assertEquals(30000, view.getCurrentPosition());

		View controls = video.findViewById(R.id.video_controls);
		// The controls hide by an animation started some seconds after the last interaction, hence
		// the 7 s wait.
		assertTrue(AppHarness.runUntil(() -> controls.getAnimation() != null, 7000));
		// Idling the main looper for 1 s lets the animation end and the view become GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, controls.getVisibility());
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A touch on the video brings the controls back; the idle lets any show animation run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, controls.getVisibility());

		// Error code 1 with extra 0 is enough for the app to show its generic video error dialog.
		shadow.getOnErrorListener().onError(null, 1, 0);
		assertEquals(video.getString(R.string.video_error_message), EntryPageTest.dialogText());
		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
	}
}
