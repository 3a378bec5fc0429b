/*
 * Tests the message posting screen: its button rules, multipart posts with text and a picture,
 * failure dialogs, and the camera and gallery attachment paths across activity recreation. Gallery
 * is registered as the media store provider. It resolves any picked image URI to the file in the
 * static field picture. It also records, in scanned, the path the app passes through call(), which
 * the test then fills as the camera would. open() builds the screen with its URL extra and returns
 * the ActivityController so tests can recreate it. attachFromGallery() and submit() drive the
 * attach dialog and the submit cycle the same way in every test.
 */
package com.cyvotia.app195143.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app195143.AppHarness;
import com.cyvotia.app195143.FormServer;
import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;

/** Post a message: the Messages section's screen posts text and an optional picture to the section's URL. */
@RunWith(RobolectricTestRunner.class)
public class PostMessageTest {
	/** The device's media store: a picked image's DATA column names `picture`; a file scanned for the camera is kept. */
	public static class Gallery extends ContentProvider {
		/**
		 * Read by query(); set through attachFromGallery before each pick, so null means the pick
		 * resolves to no file.
		 */
		static File picture;
		/**
		 * Written only by call(); cameraAndRecreation compares it with the app's camera file and
		 * writes the picture there.
		 */
		static File scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The argument is taken as the path of the file the app wants the camera to write.
			scanned = new File(arg);
			Bundle out = new Bundle();
			// The returned URI is fixed; the app receives it under EXTRA_STREAM as the camera's
			// output.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"));
			return out;
		}

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any URI and projection get the same single DATA column, so picked URIs such as
			// ".../7" all resolve to picture.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// With no picture the cursor is empty, and the app then leaves the attachment unset
			// (as shown in cameraAndRecreation).
			if (picture != null) {
				cursor.addRow(new Object[] { picture.getAbsolutePath() });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) { return "image/png"; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void postMessage() throws Exception {
		ContentServer server = AppHarness.server();
		Activity main = AppHarness.launch();
		// Registering under MediaStore.AUTHORITY sends the app's media store calls through the
		// content resolver to Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ListView sections = main.findViewById(R.id.section_list);
		// Position and id 4 are the Messages section in the served content; clicking it opens the
		// posting screen.
		sections.performItemClick(sections.getAdapter().getView(4, null, sections), 4, 4);
		MessagePostageActivity screen = (MessagePostageActivity) AppHarness.next(5000);
		assertEquals(server.getBaseUrl() + "/message", screen.targetUrl);
		assertFalse(screen.submitButton.isEnabled());
		// A whitespace-only message keeps the button disabled, as an empty one does.
		screen.messageEditor.setText("   ");
		assertFalse(screen.submitButton.isEnabled());
		screen.messageEditor.setText("Hello from the reader");
		assertTrue(screen.submitButton.isEnabled());
		File picture = new File(server.getContentDir(), "images/photo1.png");
		attachFromGallery(screen, picture);
		// The indicator shows once the picked URI resolves to a file.
		assertEquals(View.VISIBLE, screen.attachmentIndicator.getVisibility());

		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), submit(screen));
		// After a success the message, the attachment and its indicator are all reset, and the
		// button turns off again.
		assertEquals("", screen.messageEditor.getText().toString());
		assertFalse(screen.submitButton.isEnabled());
		assertNull(screen.attachmentFile);
		assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());
		Map<String, ContentServer.Part> parts = server.getMessages().get(0);
		// The device and application fields are sent as separate multipart text parts beside the
		// message.
		assertEquals("358240051111110|195143|Cyvotia Reader|Hello from the reader", parts.get("device_id").text() + "|"
				+ parts.get("application_id").text() + "|" + parts.get("application_name").text() + "|" + parts.get("message").text());
		assertEquals("photo1.png", parts.get("photo").filename);
		// The photo part carries the original file name and the exact file bytes.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), parts.get("photo").data);
	}

	/** MessageSubmitTask's result codes 1 to 4, each with its own dialog, as a user retries on one screen. */
	@Test
	public void failuresShowTheirDialog() throws Exception {
		ContentServer server = AppHarness.server();
		MessagePostageActivity screen = open(server.getBaseUrl() + "/no/such/path").get();
		screen.messageEditor.setText("Hello");
		// An unknown path gives the server error dialog.
		assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), submit(screen));
		screen.targetUrl = "http://127.0.0.1:" + FormServer.closedPort() + "/message";
		// A port with nothing listening gives the network error dialog.
		assertEquals(screen.getString(R.string.message_postage_activity_network_error_notification), submit(screen));
		screen.targetUrl = server.getBaseUrl() + "/message";
		screen.attachmentFile = new File(server.getContentDir(), "images/missing.png");
		// An attachment file that does not exist is reported with its own dialog, checked against
		// the working URL so that no other error comes first.
		assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(screen));
		// TLS to a plain HTTP port, through the allow_untrusted_ssl_certificates client (under Robolectric the
		// default client cannot open https: android-all's SSLSocketFactory shadows httpclient's).
		screen.untrustedCertificatesAllowed = true;
		// The attachment is cleared so that the missing file does not hide the TLS error.
		screen.attachmentFile = null;
		screen.targetUrl = "https://127.0.0.1:" + server.getPort() + "/message";
		assertEquals(screen.getString(R.string.message_postage_activity_secure_connection_error_notification), submit(screen));
		// Failures keep the typed message, so the user can retry without typing it again.
		assertEquals("Hello", screen.messageEditor.getText().toString());
		// None of the failed attempts reached the message handler.
		assertTrue(server.getMessages().isEmpty());
	}

	/** A photo taken with the camera is posted after a rotation; a gallery pick and the URL survive the screen being recreated. */
	@Test
	public void cameraAndRecreation() throws Exception {
		ContentServer server = AppHarness.server();
		File picture = new File(server.getContentDir(), "images/photo2.png");
		ActivityController<MessagePostageActivity> controller = open(server.getBaseUrl() + "/message");
		MessagePostageActivity screen = controller.get();
		// A pick that resolves to no file must leave no attachment.
		attachFromGallery(screen, null);
		assertNull(screen.attachmentFile);
		assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 1 of the attach dialog is the camera; item 0 is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes its picture to the output the media store gave for the app's camera file.
		assertEquals(screen.cameraFile, Gallery.scanned);
		// Copying a real image over the scanned file does the camera's job of writing the photo.
		Files.copy(picture.toPath(), Gallery.scanned.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The camera returns no data intent; the app reads its own camera file.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, screen.attachmentIndicator.getVisibility());
		// The camera attachment survives recreation, because the next post still carries photo2's
		// bytes.
		screen = controller.recreate().get();
		screen.messageEditor.setText("Snapshot");
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), submit(screen));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.getMessages().get(0).get("photo").data);

		attachFromGallery(screen, picture);
		// Recreating after a gallery pick keeps both the target URL and the attached file.
		screen = controller.recreate().get();
		assertEquals(server.getBaseUrl() + "/message", screen.targetUrl);
		assertEquals(picture.getAbsolutePath(), screen.attachmentFile.getAbsolutePath());
		screen.messageEditor.setText("After rotation");
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), submit(screen));
		// Each successful post is recorded in order, so the second one is at index 1.
		assertEquals("photo2.png", server.getMessages().get(1).get("photo").filename);
	}

	private static ActivityController<MessagePostageActivity> open(String url) throws Exception {
		AppHarness.host();
		// The provider is registered before the activity is built, so the screen's first media
		// store call reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The config component is started because the screen is built directly, without going
		// through the splash.
		ServiceManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
				.putExtra("com.cyvotia.app195143.UiExtra.URL", url);
		// Returning the controller, and not only the activity, lets cameraAndRecreation call
		// recreate().
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
	}

	/** Attach, "From gallery", and the gallery answers with a content URI of the picture. */
	private static void attachFromGallery(MessagePostageActivity screen, File picture) {
		Gallery.picture = picture;
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The attach dialog offers exactly two choices, gallery and camera.
		assertEquals(2, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/** Taps Submit, checks the progress dialog, waits for the outcome dialog, returns its text and closes it. */
	private static String submit(MessagePostageActivity screen) {
		screen.submitButton.performClick();
		// The progress dialog must already be showing as soon as the click returns.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		// The post may include a file upload, so the wait here is longer than in the login tests.
		assertTrue(AppHarness.runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 15000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = shadowOf(dialog).getMessage().toString();
		// The neutral button closes the outcome alert, so the next submit starts clean.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		return text;
	}
}
