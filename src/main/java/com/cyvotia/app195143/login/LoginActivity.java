/*
 * Shows a login form for a URL taken from the launching intent or restored from saved state, and
 * builds the activity's two managed dialogs. On creation it resolves the URL, reads from the app
 * config whether untrusted certificates are allowed, inflates the layout, and wires one
 * CredentialsWatcher to both fields and a SubmitListener to the button. The package-private fields
 * are state that the login helper classes read and write directly. onCreateDialog reads
 * failureReason, so that field must be set before dialog 1 is built.
 */
package com.cyvotia.app195143.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;

import java.security.InvalidParameterException;

/*
 * Presents a dialog graphical interface to allow a user
 * to log into a password protected site
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Picks the message of dialog 1: codes 1 to 4 map to specific notifications, and any other
	 * value maps to a general one.
	 */
	int failureReason;
	EditText usernameField;
	EditText passwordField;
	Button submitButton;
	boolean untrustedCertificatesAllowed;
	
	/*
	 * The URL the given username and password are submitted to
	 */
	String url;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // A fresh start takes the URL from the launching intent; a recreated activity takes it
	    // from the bundle written by onSaveInstanceState.
	    if (savedInstanceState == null) {
	    	Intent intent = getIntent();
	    	
	    	if (intent.hasExtra("com.cyvotia.app195143.UiExtra.URL")) {
	    		url = intent.getStringExtra("com.cyvotia.app195143.UiExtra.URL");
	    	} else {
	    		// A missing extra fails creation outright instead of showing a form with nowhere
	    		// to submit.
	    		throw new InvalidParameterException();
	    	}
	    } else {
	    	url = savedInstanceState.getString("com.cyvotia.app195143.UiExtra.URL");
	    }
	    
	    // Covers both sources, so a blank extra or a saved bundle without the key also throws;
	    // e.g. "  " trims to length 0.
	    if (url == null || url.trim().length() == 0) {
	    	throw new InvalidParameterException();
	    }
	    
		// Read on every creation; SubmitListener checks this flag to decide whether to give the
		// task a different HTTP client.
		untrustedCertificatesAllowed = ServiceManager.getInstance().getConfigComponent()
		        						.getConfig().isUntrustedCertificatesAllowed();
	    
	    setContentView(R.layout.login_activity);
	    
	    usernameField = (EditText) findViewById(R.id.login_activity_username_field);
	    passwordField = (EditText) findViewById(R.id.login_activity_password_field);
	    submitButton = (Button) findViewById(R.id.login_activity_submission_button);
	    
	    // One watcher serves both fields because it reads both on every change.
	    CredentialsWatcher watcher = new CredentialsWatcher(this);
	    
	    usernameField.addTextChangedListener(watcher);
	    passwordField.addTextChangedListener(watcher);
	    
	    submitButton.setOnClickListener(new SubmitListener(this));
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // Only the URL goes into the bundle; the certificate flag is read again in onCreate.
	    outState.putString("com.cyvotia.app195143.UiExtra.URL", url);
    }
	
	@Override
    protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		
		// Only ids 0 and 1 are handled; any other id returns null.
		switch (id) {
			// wait while the credentials are checked
			case 0:
				ProgressDialog progressDialog = new ProgressDialog(this);
				
				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				// Not cancelable, so the wait can't be dismissed by the user; LoginCallback
				// removes it with removeDialog(0) when a login fails.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				
				dialog = progressDialog;
				
				break;
				
			// show the failure details
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				String caption, message = null;
				
				caption = getString(R.string.outcome_dialog_single_button_caption);
				
				builder.setCancelable(false)
						.setNeutralButton(caption, new DismissListener(this));
				
				// The message is fixed when the dialog is built, which is why LoginCallback
				// removes dialog 1 before showing it again, so a new failureReason gets a fresh
				// message.
				switch (failureReason) {
					case 1:
						message = getString(R.string.login_activity_invalid_credentials_error_notification);
					break;
					
					case 2:
						message = getString(R.string.login_activity_server_error_notification);
					break;
					
					case 3:
						message = getString(R.string.login_activity_secure_connection_error_notification);
					break;
					
					case 4:
						message = getString(R.string.login_activity_network_error_notification);
					break;
					
					default:
						message = getString(R.string.login_activity_general_error_notification);
				}
				
				builder.setMessage(message);
				
				dialog = builder.create();
				
				break;
		}
		
		return dialog;
	}
}
