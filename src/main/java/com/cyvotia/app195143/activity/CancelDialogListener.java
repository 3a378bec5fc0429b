/*
 * Finishes the video activity when the user cancels the dialog this listener is attached to, so
 * cancelling loading also leaves the screen.
 */
package com.cyvotia.app195143.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;
	
	CancelDialogListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	public final void onCancel(final DialogInterface dialog) {
		activity.finish();
	}
}
