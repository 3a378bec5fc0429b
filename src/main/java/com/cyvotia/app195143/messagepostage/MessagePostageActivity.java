package com.cyvotia.app195143.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.cache.ExternalStorageCheck;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Screen for composing a text message with an optional picture and posting it to the URL passed in
 * the launching intent. Dialogs go through showDialog and onCreateDialog by the ID constants
 * below, and picture sources come back through onActivityResult by the request codes.
 */
public class MessagePostageActivity extends BaseActivity {
	/**
	 * An instance of an {@link EditText} which lets users type in a message text.
	 */
	EditText messageEditor;
	
	/**
	 * Allows the user to choose a picture to attach to the message.
	 */
	private Button attachButton;
	
	/**
	 * Indicates whether a user attached a picture to the message or not.
	 */
	ImageView attachmentIndicator;
	
	/**
	 * An instance of a {@link Button} allowing the user to submit a message to the server.
	 */
	Button submitButton;
	
	/**
	 * The URL of the application server to send the message to.
	 */
	String targetUrl;

	/**
	 * Contains an Android {@link File} instance denoting a place where a picture taken by the camera will be stored.
	 */
	File cameraFile;
	
    /**
     * Holds a {@link File} instance representing a file containing picture that will be attached to this message. If the value
     * is <code>null</code>, then a picture is not being attached.
     */
	File attachmentFile;
	
    /**
     * The ID of a dialog letting the user choose an attachment picture source.
     */
    static final int DIALOG_ID_ATTACH = 2;
	
    /**
     * The ID of a dialog shown while a message is being submitted.
     */
    static final int DIALOG_ID_PROGRESS = 3;
    
    /**
     * The ID of a dialog indicating that a message has been sent successfully.
     */
    static final int DIALOG_ID_SUCCESS = 4;
    
    /**
     * The ID of a dialog indicating that something went wrong.
     */
    static final int DIALOG_ID_ERROR = 5;
    
    /**
     * The request code used when taking a picture with the camera.
     */
    static final int REQUEST_CAMERA = 0;
    
    /**
     * The request code used when picking a picture from the gallery.
     */
    static final int REQUEST_GALLERY = 1;
    
    /**
     * The code of the error that the {@link #DIALOG_ID_ERROR} dialog describes.
     */
    int errorCode;	
	
    /**
     * An error code indicating that the server returned a non-success status code.
     */
    static final int MESSAGE_ERROR_SERVER = 1;
    
    /**
     * An error code indicating that an SSL error occurred while sending the message.
     */
    static final int MESSAGE_ERROR_SECURE_CONNECTION = 2;
    
    /**
     * An error code indicating that a network error occurred while sending the message.
     */
    static final int MESSAGE_ERROR_NETWORK = 3;
    
    /**
     * An error code indicating that an attachment picture could not be found on the device. 
     */
    static final int MESSAGE_ERROR_ATTACHMENT_PICTURE_ABSENSE = 4;
    
    /**
     * Whether the config allows untrusted SSL certificates.
     */
    boolean untrustedCertificatesAllowed;
    
    /**
     * This method initializes the state of this activity. When started fresh, the launching intent must
     * have a String extra associated with the 'com.cyvotia.app195143.UiExtra.URL' key honoring the following restrictions:<br>
     * 1) a parameter value associated with the given key is not null,<br>
     * 2) a parameter value associated with the given key is not a zero-length string.
     * 
     * If consumers of this activity fail to meet the given restrictions, then an {@link InvalidParameterException}
     * is thrown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the URL from the intent. A recreated activity reads it, along with
        // any attachment path, from the bundle that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
        	final Intent intent = getIntent();
        	// A missing key fails here. A key that is present but holds null or blank text fails
        	// in the shared check below.
        	if (!intent.hasExtra("com.cyvotia.app195143.UiExtra.URL")) {
        		throw new InvalidParameterException();
        	}
        	targetUrl = intent.getStringExtra("com.cyvotia.app195143.UiExtra.URL");
        } else {
        	targetUrl = savedInstanceState.getString("com.cyvotia.app195143.UiExtra.URL");
        	final String attachmentFilePath = savedInstanceState.getString("attachment_picture_file_path");
        	if (attachmentFilePath != null) {
        		attachmentFile = new File(attachmentFilePath);
        	}
        }
        // Both the intent and the restored bundle are checked, so targetUrl is never null or blank
        // after onCreate.
        if (targetUrl == null || targetUrl.trim().length() == 0) {
        	throw new InvalidParameterException();
        }
        // This is read once per creation. SubmitButtonListener uses it to pick the HTTP client for
        // every submission.
        untrustedCertificatesAllowed = ServiceManager.getInstance().getConfigComponent().getConfig().isUntrustedCertificatesAllowed();
        
        // The camera writes to this path, and onDestroy deletes it. The same File object is passed
        // to the camera intent as its output location.
        if (ExternalStorageCheck.getExternalFilesDirAvailable())  {
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");        	
        } else {
        	cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
     	}        
        setContentView(R.layout.message_postage_activity);
        messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        // The submit button's enabled state follows the message text as it changes.
        messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        attachButton.setOnClickListener(new AttachButtonListener(this));
        submitButton.setOnClickListener(new SubmitButtonListener(this));
    }
    
    /**
     * Saves the target URL and the attachment picture path before this activity gets dismissed.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	// Without this, a recreated activity would fail the URL check in onCreate.
    	savedInstanceState.putString("com.cyvotia.app195143.UiExtra.URL", targetUrl);
    	// The key is omitted when nothing is attached, so onCreate restores attachmentFile as
    	// null.
    	if (attachmentFile != null) {
    		savedInstanceState.putString("attachment_picture_file_path", attachmentFile.getPath());
    	}
    }
    
    
    /**
     * Instructs the Android Framework that this activity will be dismissed without an animation.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Passing zero for both animations has to come right after super.onBackPressed() to take
    	// effect on the closing transition.
    	overridePendingTransition(0, 0);
    }    
    
	/**
	 * Either creates an {@link AlertDialog} or a {@link ProgressDialog} instance.
	 * The 'dialogID' parameter identifies a dialog that will be created.
	 */
	@Override
    protected Dialog onCreateDialog(int dialogID) {
        Dialog dialog = null;
        switch (dialogID) {
    	case DIALOG_ID_ATTACH:
    		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
    		final String galleryItemText = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
    		// The gallery text is passed separately because AttachChoiceListener tells the choices
    		// apart by comparing labels, not positions.
    		final CharSequence[] choices = {galleryItemText, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
    		alertBuilder.setCancelable(true).setTitle(getString(R.string.message_postage_activity_attachment_dialog_title)).setItems(choices, new AttachChoiceListener(this, choices, galleryItemText));
    		dialog = alertBuilder.create();
    		break;
    	case DIALOG_ID_PROGRESS:
    		final ProgressDialog progressDialog = new ProgressDialog(this);
        	progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
            // The progress dialog cannot be dismissed by the user. It goes away only when
            // MessageSubmitCallback removes it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
            break;
    	case DIALOG_ID_SUCCESS:
    		dialog = buildMessageDialog(getString(R.string.message_postage_activity_success_notification));
    		break;
        case DIALOG_ID_ERROR:
        	String errorMessage;
        	// errorCode must be set before showDialog. The callback removes an error dialog
        	// created earlier, so this one is built with the current text.
        	switch (errorCode) {
        	case MESSAGE_ERROR_ATTACHMENT_PICTURE_ABSENSE:
        		errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
        		break;
        	case MESSAGE_ERROR_NETWORK:
        		errorMessage = getString(R.string.message_postage_activity_network_error_notification);
        		break;
        	case MESSAGE_ERROR_SECURE_CONNECTION:
        		errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
        		break;
        	case MESSAGE_ERROR_SERVER:
        		errorMessage = getString(R.string.message_postage_activity_server_error_notification);
        		break;
        	// Any code outside the known constants gets the general message.
        	default:
        		errorMessage = getString(R.string.message_postage_activity_general_error_notification);
        		break;
        	}
    		dialog = buildMessageDialog(errorMessage);
    		break;
        } 
        // An unknown ID returns null.
        return dialog;
    }
    
    /**
     * Constructs an instance of the {@link AlertDialog} class using the configuration provided in the method parameter.
     * @param message is a message that a dialog is going to display to denote an important event.
     * @return an {@link AlertDialog} instance.
     */
    private AlertDialog buildMessageDialog(String message) {
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);    		
		// The dialog cannot be cancelled, so the single neutral button is the only way to close
		// it.
		alertBuilder.setCancelable(false).setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
		return alertBuilder.create();
    }
    
  /**
   * Interprets a result of invoking one of the external components such as activities for either getting a picture from the device's
   * default camera application or viewing pictures stored on an Android device.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	// Cancelled or failed picks leave the current attachment and indicator unchanged.
  	if (resultCode == RESULT_OK) {
          switch (requestCode) {
          case REQUEST_CAMERA:
          	// The camera saved the picture to cameraFile, so no data is read from the result
          	// intent.
          	attachmentFile = cameraFile;
          	break;
          case REQUEST_GALLERY:
          	Uri selectedImage = data.getData();
              // The gallery returns a content URI. The DATA column is queried to turn it into a
              // file path, because FileBody needs a File.
              final String[] filePathColumn = {MediaStore.Images.Media.DATA};
              Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
              // Only the first row is used, since a single pick yields at most one row. A pick with no
              // row or no file path leaves the attachment and indicator unchanged.
              if (!cursor.moveToFirst()) {
              	return;
              }
              int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
              final String picturePath = cursor.getString(columnIndex);              
              if (picturePath == null) {
              	return;
              }
              attachmentFile = new File(picturePath);
              break;
          }
          // The indicator shows for either source. It is hidden again only after a successful
          // send.
          attachmentIndicator.setVisibility(View.VISIBLE);
      }
  	
  }
  
  /**
   * This method makes sure the cameraFile is removed if exists.
   */
  @Override
  protected void onDestroy() {
  	// The camera file is deleted only when the screen is finishing, so a screen recreated with it as
  	// its restored attachment can still send it.
  	if (isFinishing()) {
  		cameraFile.delete();
  	}
  	super.onDestroy();
  }
}
