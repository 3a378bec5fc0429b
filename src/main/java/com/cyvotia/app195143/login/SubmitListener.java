package com.cyvotia.app195143.login;

import android.view.View;

import com.cyvotia.app195143.util.HttpUtils;

/**
 * Attempts to trigger the password verification when the login button
 * is clicked on
 */
final class SubmitListener implements View.OnClickListener {
	final LoginActivity activity;
	
	SubmitListener(LoginActivity activity) {
	    this.activity = activity;
    }
	
	@Override
    public final void onClick(View v) {
		LoginCallback callback = new LoginCallback(this);
		
		// The progress dialog is shown before the task starts and stays until LoginCallback
		// removes it.
		activity.showDialog(0);
		
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		
		// The button is only enabled when both fields are non-blank, which meets LoginTask's
		// check.
		LoginTask task = new LoginTask(activity.url, username, password, callback);
		
		// With untrusted certificates allowed, the default client is replaced before the task starts.
		if (activity.untrustedCertificatesAllowed) {
			task.setHttpClient(HttpUtils.createHttpClient());
		}
		
		task.execute();
    }
}
