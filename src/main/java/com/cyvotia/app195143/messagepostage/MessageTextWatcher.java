package com.cyvotia.app195143.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button only while the message contains something other than whitespace.
 */
final class MessageTextWatcher implements TextWatcher {
    /**
     * An instance of {@link MessagePostageActivity} class to which this class instance belongs to.
     */	
	private MessagePostageActivity activity;
	
	/**
	 * This constructor instantiates this class with an instance of the {@link MessagePostageActivity} class used to create this object.
	 * @param activity is an {@link MessagePostageActivity} instance.
	 */
	MessageTextWatcher(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A callback function which is called when the contents of a text editor found on {@link MessagePostageActivity} message postage activity are modified.
	 * The method takes all necessary actions for updating the appearance of the submit button based on changed conditions.
	 */
  @Override
  public final void afterTextChanged(Editable s) {
  	final String text = s.toString();
  	// This keeps the button in step with MessageSubmitTask's rule that rejects blank text.
  	// Programmatic changes such as setText("") are included.
  	if (text != null && text.trim().length() != 0) {
  		activity.submitButton.setEnabled(true);
  	} else {
  		activity.submitButton.setEnabled(false);
  	}
  }

  /**
   * Not needed, because the button state depends only on the final text.
   */
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  	
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  	
  }
}
