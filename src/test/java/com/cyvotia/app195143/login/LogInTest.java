/*
 * Tests the login screen: its button rules, a successful post to the login URL, and one failure
 * dialog for each kind of error. logIn reaches LoginActivity through the splash after login is
 * turned on in AppConfig. The other tests build LoginActivity directly with a URL extra. All of
 * them change AppConfig values through its setters, using reflection, after the config component
 * has started. submit() types the credentials, waits for the outcome alert and closes it, so one
 * screen can be retried with a new URL each time.
 */
package com.cyvotia.app195143.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvotia.app195143.AppHarness;
import com.cyvotia.app195143.FormServer;
import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.activity.SplashActivity;
import com.cyvotia.app195143.config.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;

/** Log in: the splash opens the login screen; the form is posted to login_url and the answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

	/** Starts the config component and sets one AppConfig value through its own setter. */
	static void config(String setter, Class<?> type, Object value) throws Exception {
		// Starting the component first makes sure getConfig() has a config to set a value on.
		ServiceManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		Method m = AppConfig.class.getDeclaredMethod(setter, type);
		// The setter may not be public, so reflection is used to open it before the call.
		m.setAccessible(true);
		m.invoke(ServiceManager.getInstance().getConfigComponent().getConfig(), value);
	}

	@Test
	public void logIn() throws Exception {
		AppHarness.host();
		ContentServer server = AppHarness.server();
		// With login on, the splash goes to LoginActivity and not straight to the main screen.
		config("setLoginEnabled", boolean.class, true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		LoginActivity login = (LoginActivity) AppHarness.next(15000);
		assertEquals(server.getBaseUrl() + "/login", login.url);
		assertFalse(login.submitButton.isEnabled());
		login.usernameField.setText("alice");
		// A whitespace-only password counts as empty, so the button stays disabled.
		login.passwordField.setText("  ");
		assertFalse(login.submitButton.isEnabled());
		login.passwordField.setText("secret");
		assertTrue(login.submitButton.isEnabled());

		login.submitButton.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// A one-element array holds the captured intent, because the lambda can only use
		// effectively final locals.
		Intent[] next = new Intent[1];
		assertTrue(AppHarness.runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10000));
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The server records the form fields it received and whether it accepted them.
		assertEquals("[{username=alice, password=secret, authenticated=true}]", server.getLoginAttempts().toString());
	}

	/** LoginTask's failure codes 1 to 4, each with its own dialog, as a user retries on one login screen. */
	@Test
	public void failuresShowTheirDialog() throws Exception {
		AppHarness.host();
		ContentServer server = AppHarness.server();
		// A server that answers 200 with HTML, used to check how a reply that is not JSON is
		// handled.
		HttpServer notJson = FormServer.start(false, 200, "<html>Welcome</html>");
		LoginActivity login = open(server.getBaseUrl() + "/login", false);
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), submit(login, "alice", "wrong"));
		// After bad credentials the password field is cleared, but the username is kept.
		assertEquals("", login.passwordField.getText().toString());
		login.url = server.getBaseUrl() + "/no/such/path";
		// An unknown path fails at the HTTP level and is reported as a server error.
		assertEquals(login.getString(R.string.login_activity_server_error_notification), submit(login, "alice", "secret"));
		login.url = "http://127.0.0.1:" + FormServer.closedPort() + "/login";
		// A port with nothing listening gives a connection failure, reported as a network error.
		assertEquals(login.getString(R.string.login_activity_network_error_notification), submit(login, "alice", "secret"));
		login.url = "http://127.0.0.1:" + notJson.getAddress().getPort() + "/login";
		// A 200 reply with an HTML body also counts as a server error, the same as the unknown
		// path.
		assertEquals(login.getString(R.string.login_activity_server_error_notification), submit(login, "alice", "secret"));
		// TLS to a plain HTTP port, through the allow_untrusted_ssl_certificates client (under Robolectric the
		// default client cannot open https: android-all's SSLSocketFactory shadows httpclient's).
		login.untrustedCertificatesAllowed = true;
		login.url = "https://127.0.0.1:" + server.getPort() + "/login";
		// Speaking TLS to a plain HTTP port fails the handshake, which gives the secure connection
		// error.
		assertEquals(login.getString(R.string.login_activity_secure_connection_error_notification), submit(login, "alice", "secret"));
		notJson.stop(0);
	}

	/** With allow_untrusted_ssl_certificates a server with a self-signed certificate is accepted. */
	@Test
	public void untrustedCertificateAllowed() throws Exception {
		AppHarness.host();
		// The first argument makes FormServer serve HTTPS; the reply body reports success.
		HttpServer https = FormServer.start(true, 200, "{\"authenticated\": true}");
		String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/login";
		LoginActivity login = open(url, true);
		login.usernameField.setText("alice");
		login.passwordField.setText("secret");
		login.submitButton.performClick();
		// A started activity shows the login succeeded over the self-signed connection.
		assertTrue(AppHarness.runUntil(() -> shadowOf(login).getNextStartedActivity() != null, 10000));
		https.stop(0);
	}

	private static LoginActivity open(String url, boolean untrusted) throws Exception {
		// The flag is set in AppConfig before the activity is built, so the screen reads it when
		// it is created.
		config("setUntrustedCertificatesAllowed", boolean.class, untrusted);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("com.cyvotia.app195143.UiExtra.URL", url);
		// The splash is skipped: the URL reaches the screen through the same extra key used
		// elsewhere.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Submits, waits for the failure dialog, returns its text and closes it with its button. */
	private static String submit(LoginActivity login, String username, String password) {
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.submitButton.performClick();
		// The outcome alert becomes the latest dialog once the progress dialog is replaced, so
		// this wait ends when the request has finished.
		assertTrue(AppHarness.runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = shadowOf(dialog).getMessage().toString();
		// Closing the alert with its neutral button clears the screen for the next submit.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		return text;
	}
}
