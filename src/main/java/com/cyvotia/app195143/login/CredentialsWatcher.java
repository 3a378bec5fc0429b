/*
 * Keeps the login activity's submit button enabled only while both the username and password
 * fields hold non-whitespace text, rechecking both after every edit.
 */
package com.cyvotia.app195143.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {
	private LoginActivity activity;
	
	CredentialsWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void afterTextChanged(Editable s) {
		String username = activity.usernameField.getText().toString();
		String password = activity.passwordField.getText().toString();
		
		// Reads both fields rather than the edited Editable, because one watcher is attached to
		// both fields; e.g. username "bob" with password "  " disables the button.
		if (username == null || username.trim().length() == 0 || 
				password == null || password.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
	
	@Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
