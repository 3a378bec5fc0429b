package com.cyvotia.app195143.messagepostage;

import android.view.View;

import com.cyvotia.app195143.PlaybackListener;

/**
 * Receives the outcome of a MessageSubmitTask.
 */
final class MessageSubmitCallback implements PlaybackListener {
    /**
     * Contains an instance of a {@link SubmitButtonListener} class to which this class instance belongs to.
     */
    private SubmitButtonListener owner;
	
	/**
	 * Instantiates this class with an instance of the {@link SubmitButtonListener} class used to create this object.
	 * @param owner is a {@link SubmitButtonListener} instance.
	 */
	MessageSubmitCallback(SubmitButtonListener owner) {
		this.owner = owner;
	}
    
  /**
   * This method is invoked when a message has been successfully submitted to the server.
   */  
  @Override
  public final void onSuccess() {
  	// removeDialog discards the progress dialog instead of just hiding it.
  	owner.activity.removeDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
  	owner.activity.showDialog(MessagePostageActivity.DIALOG_ID_SUCCESS);
  	// Clearing the text triggers MessageTextWatcher, which disables the submit button.
  	owner.activity.messageEditor.setText("");
  	// The attachment is cleared so that the next message is sent without the previous picture.
  	owner.activity.attachmentFile = null;
  	owner.activity.attachmentIndicator.setVisibility(View.GONE);
  }

  /**
   * This method is invoked when the message submission failed with the given error code.
   */
  @Override
  public final void onFailure(int errorCode) {
  	// The code is stored before showDialog, because onCreateDialog reads it to choose the error
  	// text.
  	owner.activity.errorCode = errorCode;
  	owner.activity.removeDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
  	owner.activity.removeDialog(MessagePostageActivity.DIALOG_ID_ERROR);
  	owner.activity.showDialog(MessagePostageActivity.DIALOG_ID_ERROR);
  }
}
