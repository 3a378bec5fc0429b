package com.cyvotia.app195143.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Routes the user's choice in the attach dialog to either the gallery picker or the camera.
 */
final class AttachChoiceListener implements DialogInterface.OnClickListener {
	/**
	 * An instance of the {@link MessagePostageActivity} class that uses this listener.
	 */
	private MessagePostageActivity activity;
	
	/**
	 * Enumerates all choices that consumers have when the {@link MessagePostageActivity} activity brings a dialog allowing a user
	 * to select an attachment picture.
	 */
	private CharSequence[] items;
	
	/**
	 * A value that a consumer sets to indicate that an option of choosing a picture from the gallery has been selected by the user.
	 */
	private String galleryLabel;
	
	/**
	 * Instantiates this class with a number of parameters.
	 * @param activity is an instance of the {@link MessagePostageActivity} class using this listener.
	 * @param items represents choices which the {@link MessagePostageActivity} activity provides to its users
	 * for choosing and attaching a picture to the message.
	 * @param galleryItemText constitutes a label for the gallery option.
	 */
	AttachChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryItemText) {
		this.activity = activity;
		this.items = items;
		this.galleryLabel = galleryItemText;
	}	
	
    /**
     * An {@link android.content.DialogInterface.OnClickListener} implementation.
     */		
	@Override
	public final void onClick(DialogInterface dialog, int item) {
		// The choice is identified by comparing the item's text with the gallery label. Every
		// other item, which is only the camera here, falls through to the else branch.
		if (items[item].equals(galleryLabel)) {
	    	final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);             
	    	activity.startActivityForResult(galleryIntent, MessagePostageActivity.REQUEST_GALLERY);
		} else {
	    	final Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	    	// EXTRA_OUTPUT makes the camera write the full picture to cameraFile. onActivityResult
	    	// relies on that path instead of the returned intent.
	    	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
	        activity.startActivityForResult(cameraIntent, MessagePostageActivity.REQUEST_CAMERA);
		}
	}
}
