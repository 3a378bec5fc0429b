/*
 * Handles a video playback error by dismissing the loading dialog and showing the localized video
 * error dialog on the activity.
 */
package com.cyvotia.app195143.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivityNew activity;
	private ProgressDialog dialog;
	
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	public final boolean onError(final MediaPlayer player, final int what, final int extra) {
		dialog.dismiss();
		DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call the
		// completion listener.
		return true;
	}
}
