package com.cyvotia.app195143.login;

import android.content.Intent;

import com.cyvotia.app195143.PlaybackListener;
import com.cyvotia.app195143.activity.MainActivity;

/**
 * Listens to the state changes of the login process and finishes the
 * LoginActivity and starts the MainActivity if the credentials were valid
 * or shows an error message if not
 */
final class LoginCallback implements PlaybackListener {
	private SubmitListener listener;
	
	
	
	/**
	 * The listener gives access to its LoginActivity for the navigation and dialog updates.
	 */
	LoginCallback(SubmitListener listener) {
		this.listener = listener;
    }
	
	@Override
    public final void onSuccess() {
		/*
		 * The login succeeded
		 * 
		 * Start the MainActivity
		 */
		
		Intent intent = new Intent(listener.activity, MainActivity.class);
		
		/*
		 * Suppresses the transition animation
		 */
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		listener.activity.startActivity(intent);
		// Finishing removes the login screen so back does not return to it.
		listener.activity.finish();
		
		/*
		 * Disables the transition animation
		 */
		
		listener.activity.overridePendingTransition(0, 0);
    }
	
	@Override
    public final void onFailure(int errorCode) {
		if (errorCode == 1) {
			/*
			 * Invalid credentials: clear the password field
			 */
			
			listener.activity.passwordField.setText("");
		}
		
		listener.activity.failureReason = errorCode;
		// The progress dialog is removed before the failure dialog is shown so they never overlap.
		listener.activity.removeDialog(0);
		listener.activity.removeDialog(1);
		listener.activity.showDialog(1);
    }
}
