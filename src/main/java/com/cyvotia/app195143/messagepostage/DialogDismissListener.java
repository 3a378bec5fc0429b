package com.cyvotia.app195143.messagepostage;

import android.content.DialogInterface;

/**
 * Closes the success and error dialogs from their single neutral button.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * An instance of an {@link MessagePostageActivity} activity to which this listener instance belongs to listening for button events.
	 */
	private MessagePostageActivity activity;
	
	/**
	 * Instantiates this class with an {@link MessagePostageActivity} activity which uses it.
	 * @param activity is a reference to an {@link MessagePostageActivity} instance using this instance class.
	 */
	DialogDismissListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
    /**
     * An {@link android.content.DialogInterface.OnClickListener} implementation.
     */	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
        // Only the dialog is dismissed. The activity and the message text stay as they are.
        dialog.dismiss();		
	}
}
