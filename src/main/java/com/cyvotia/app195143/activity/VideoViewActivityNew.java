/*
 * Plays the video at the url extra full screen in landscape, with overlay controls for play,
 * pause, back and seeking. onCreate connects an audio service client, shows a cancelable loading
 * dialog, and attaches listeners to the video view, buttons and seek bar before setting the URI.
 * onResume shows the controls and schedules a hide task on a daemon timer, and each new schedule
 * cancels the previous task. onDestroy stops tracking, playback and the audio client and cancels
 * the timer.
 */
package com.cyvotia.app195143.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.media.video.VideoPlaybackTracker;
import com.cyvotia.app195143.media.audio.AudioServiceClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Implements the video view control. This view is locked to the landscape
 * orientation.
 */
public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;
	VideoPlaybackTracker playbackTracker;

	private ProgressTimerTask hideTask;
	AudioServiceClient audioClient;
	/**
	 * Formats numbers with no decimals, for example 42.7 as "43".
	 */
	final NumberFormat numberFormat = new DecimalFormat("#0");

	/**
	 * Starts true, so showControls does nothing until hideControls has run.
	 */
	boolean controlsVisible = true;
	private final Timer hideTimer = new Timer(true);

	/**
	 * Controls hide 5000 ms after the last scheduleHide call.
	 */
	private final int hideDelayMs = 5 * 1000;

	boolean prepared = false;
	float bufferPercent = 0f;
	ImageButton playButton = null;

	static boolean markPrepared(VideoViewActivityNew activity) {
		activity.prepared = true;
		return true;
	}

	/**
	 * Fades out both control bars once; calling it again while they are hidden does nothing.
	 */
	static void hideControls(VideoViewActivityNew activity) {
		if (activity.controlsVisible) {
			View controls = activity.findViewById(R.id.video_controls);
			View navigation = activity.findViewById(R.id.video_navigation);

			activity.fadeOutView(controls);
			activity.fadeOutView(navigation);

			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.videoview);

		audioClient = new AudioServiceClient();
		audioClient.initialize(this, null, null, null, null, new VideoPlaybackListener(this));

		bufferPercent = ServiceManager.getInstance().getConfigComponent().getSettings().getFloat("video.buffer.percent");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		SeekBar seekBar;
		Button backButton;

		seekBar = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		backButton = (Button) findViewById(R.id.btn_video_back);

		final Uri uri = Uri.parse(getIntent().getExtras().getString("url"));

		final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
		dialog.setOnCancelListener(new CancelDialogListener(this));
		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));

		playButton.setOnClickListener(new PlayPauseClickListener(this));
		backButton.setOnClickListener(new VideoBackClickListener(this));

		// The prepared listener receives the seek bar and the loading dialog.
		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// Set last, once every listener is in place, so callbacks from loading this URI reach
		// them.
		videoView.setVideoURI(uri);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

	}

	@Override
	protected void onDestroy() {
		// Tracking stops before playback, then the audio client disconnects and prepared is reset.
		if (playbackTracker != null) {
			playbackTracker.stopTracking();
		}
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (audioClient != null) {
			audioClient.disconnect();
		}
		prepared = false;
		// Ends the timer thread, so a pending hide task does not touch the destroyed views.
		hideTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing also shows the play icon, so the button matches the paused state on return.
		if (videoView != null) {
			videoView.pause();
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume shows the controls and starts a fresh 5 second countdown to hide them.
		showControls();
		scheduleHide();
		super.onResume();
	}

	final void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
		}
	}

	/**
	 * Only one hide task is pending at a time: a call at 2 s and another at 4 s leave a single
	 * task due at 9 s.
	 */
	final void scheduleHide() {
		cancelHideTask();
		hideTask = new ProgressTimerTask(this);
		hideTimer.schedule(hideTask, hideDelayMs);
	}

	final void showControls() {
		if (!controlsVisible) {
			View controls = findViewById(R.id.video_controls);
			View navigation = findViewById(R.id.video_navigation);

			fadeInView(controls);
			fadeInView(navigation);

			controlsVisible = true;
		}
	}

	private final void fadeInView(View v) {

		// The view is raised within its parent first, so it draws above its siblings while fading
		// in.
		v.getParent().bringChildToFront(v);
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.reset();
		animation.setAnimationListener(new ShowViewAnimationListener(this, v));
		animation.setFillAfter(true);
		v.startAnimation(animation);

	}

	final void fadeOutView(View v) {
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		animation.reset();
		animation.setAnimationListener(new HideViewAnimationListener(this, v));
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}

}
