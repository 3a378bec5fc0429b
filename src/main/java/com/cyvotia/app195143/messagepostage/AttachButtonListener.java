package com.cyvotia.app195143.messagepostage;

import android.view.View;

/**
 * Opens the picture source dialog when the attach button is clicked.
 */
final class AttachButtonListener implements View.OnClickListener {
    /**
     * Contains an instance of an {@link MessagePostageActivity} class to which this class instance belongs to.
     */	
	private MessagePostageActivity activity;
	
	/**
	 * Instantiates this class with an instance of the {@link MessagePostageActivity} class used to create this object.
	 * @param activity is an {@link MessagePostageActivity} instance.
	 */
	AttachButtonListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
    /**
     * An {@link android.view.View.OnClickListener} implementation.
     */	
	@Override
	public final void onClick(View view) {
		// The dialog is built once by onCreateDialog and then reused on later clicks.
		activity.showDialog(MessagePostageActivity.DIALOG_ID_ATTACH);
	}
}
