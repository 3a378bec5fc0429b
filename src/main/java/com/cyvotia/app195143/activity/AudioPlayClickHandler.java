/*
 * Handles a click on an entry's audio link in WebViewActivity. A different stream that is still
 * playing is stopped first. The audio bar is then switched to a loading spinner, the seek bar is
 * cleared, and the activity's player is asked to prepare. Clicking while the entry's own URL is
 * already playing does nothing.
 */
package com.cyvotia.app195143.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.web.UrlHandler;

final class AudioPlayClickHandler implements UrlHandler {
	/** Activity. */
	private WebViewActivity activity;
	
	AudioPlayClickHandler(final WebViewActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.web.UrlHandler#handle(java.lang.String)
	 */
	public final void handle(final String url) {
		WebViewActivity.resetAudioState(activity);
		final boolean audioPlaying = activity.audioPlayer.isPlaying();
		final String playingUrl = activity.audioPlayer.getCurrentUrl();

		// A null current URL counts as new, so when the player has nothing loaded a click always
		// leads to a fresh prepare.
		final boolean newUrl = (playingUrl == null || !activity.entry
				.getPlayableAudioUrl().equals(playingUrl));
		if (newUrl && audioPlaying) {
			activity.audioPlayer.stopPlayer();
		}

		// Skipped only when the same URL is already playing. In every other case both play and
		// pause buttons are hidden behind the spinner.
		if (!audioPlaying || newUrl) {
			final View audioPlayerView = activity
					.findViewById(R.id.audio_player);
			final ImageView playButton = (ImageView) audioPlayerView
					.findViewById(R.id.audiobar_play);
			final ImageView pauseButton = (ImageView) audioPlayerView
					.findViewById(R.id.audiobar_pause);
			final ProgressBar spinner = (ProgressBar) audioPlayerView
					.findViewById(R.id.audiobar_spinner);

			spinner.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);

			// Both the played and the buffered marks go back to zero, so the bar does not show
			// leftovers from the previous stream.
			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);

			// Prepares the entry's URL from the start; onPrepared then plays it (PreparedRunnable).
			activity.audioPlayer.prepare();
		}
	}
}
