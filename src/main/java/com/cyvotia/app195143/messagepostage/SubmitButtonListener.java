package com.cyvotia.app195143.messagepostage;

import android.view.View;

import com.cyvotia.app195143.PlaybackListener;
import com.cyvotia.app195143.util.HttpUtils;

/**
 * Starts an asynchronous submission of the current message text and attachment to the activity's
 * target URL.
 */
final class SubmitButtonListener implements View.OnClickListener {
    /**
     * Contains an instance of an {@link MessagePostageActivity} class to which this class instance belongs to.
     */	
	final MessagePostageActivity activity;
	
	/**
	 * Instantiates this class with an instance of the {@link MessagePostageActivity} class used to create this object.
	 * @param activity is an {@link MessagePostageActivity} instance.
	 */
	SubmitButtonListener(MessagePostageActivity activity) {
		this.activity = activity;
	}
	
    /**
     * An {@link android.view.View.OnClickListener} implementation. When the user clicks the submission button, a progress
     * dialog is shown and the message is submitted in the background to the server specified by the activity.
     */	
	@Override
	public final void onClick(View view) {
		// The callback gets this listener so that it can reach the activity's views and fields
		// when the task ends.
		final PlaybackListener messageSubmitCallback = new MessageSubmitCallback(this);
		// The progress dialog is shown before the task is built. If the MessageSubmitTask
		// constructor throws on blank text, the dialog remains open.
		activity.showDialog(MessagePostageActivity.DIALOG_ID_PROGRESS);
	  	final String messageText = activity.messageEditor.getText().toString();
	  	final MessageSubmitTask task = new MessageSubmitTask(activity.targetUrl, messageText, activity.attachmentFile, messageSubmitCallback);
      	// Only a config that allows untrusted certificates uses the client from HttpUtils.
      	// Otherwise the task keeps its default DefaultHttpClient.
      	if (activity.untrustedCertificatesAllowed) {
        	task.setHttpClient(HttpUtils.createHttpClient());        		
        }
		task.execute(new Void[] {});
	}
}
