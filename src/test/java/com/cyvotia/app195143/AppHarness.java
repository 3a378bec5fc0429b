package com.cyvotia.app195143;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cyvotia.app195143.activity.SplashActivity;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.media.audio.AudioService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.ContentServer;

/**
 * Does the host's part for the app under Robolectric, as a device and a user would: the stand-in content
 * server on 127.0.0.1, the manifest's permissions granted, a device id, AudioService bindable, and the main
 * looper run while the app's background threads work.
 */
public final class AppHarness {
	private static ContentServer server;

	private AppHarness() {
	}

	/** The stand-in content server on the port config.json names; content folder from -Dcontent.dir. */
	public static ContentServer server() throws Exception {
		// One server is started per JVM and shared. Each call clears its request log and resets
		// the session status to 200.
		if (server == null) {
			server = new ContentServer(ContentServer.DEFAULT_PORT, new File(System.getProperty("content.dir", "stubs/content")));
			server.start();
		}
		server.clear();
		server.setSessionStatus(200);
		return server;
	}

	/** A fresh app process: new components, permissions, device id and the audio service's binder. */
	public static Application host() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The ServiceManager singleton is replaced through its private constructor, so no
		// component state carries over between tests.
		Field instance = ServiceManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Constructor<ServiceManager> ctor = ServiceManager.class.getDeclaredConstructor();
		ctor.setAccessible(true);
		instance.set(null, ctor.newInstance());
		// This drops setting overrides left by earlier tests.
		settings().clear();
		Field loaded = PropertiesConfig.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		// Marking the config unloaded makes the next load read app.conf afresh.
		loaded.set(PropertiesConfig.getInstance(), false);
		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		AudioService service = Robolectric.setupService(AudioService.class);
		// Binding to AudioService yields this service's binder, which the stub's asInterface hands
		// back locally.
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		return app;
	}

	/** Overrides one app.conf setting for this run, as if the bundled app.conf said so. */
	public static void setting(String key, String value) throws Exception {
		// app.conf is loaded first so the override lands on top of it rather than being replaced
		// by it.
		PropertiesConfig.getInstance().load(RuntimeEnvironment.getApplication());
		settings().setProperty(key, value);
	}

	private static Properties settings() throws Exception {
		Field properties = PropertiesConfig.class.getDeclaredField("properties");
		properties.setAccessible(true);
		return (Properties) properties.get(PropertiesConfig.getInstance());
	}

	/** Runs the main looper, letting background threads work, until the condition holds; false on timeout. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			// The do-while makes at least one pass even with a zero timeout. The 20 ms sleep gives
			// background threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Waits for the next activity the app starts and brings it up as the system would. */
	public static Activity next(long timeoutMs) {
		ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] started = new Intent[1];
		// Returns null when no activity starts in time.
		if (!runUntil(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, timeoutMs)) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the app from the launcher and returns the screen that follows the splash. */
	public static Activity launch() throws Exception {
		host();
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next(15000);
	}

	/**
	 * Serves a fresh copy of the content folder on the same port, for a test that edits content
	 * (e.g. config.json for the live config); serveOriginal() puts the shared server back.
	 */
	public static ContentServer serveCopy() throws Exception {
		File from = server().getContentDir();
		java.nio.file.Path to = java.nio.file.Files.createTempDirectory("content");
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from.toPath())) {
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator) {
				java.nio.file.Path target = to.resolve(from.toPath().relativize(p).toString());
				// Existing targets are skipped, which also covers the root folder that
				// createTempDirectory already made.
				if (!java.nio.file.Files.exists(target)) {
					java.nio.file.Files.copy(p, target);
				}
			}
		}
		// The copy uses the same port, so the shared server must stop first.
		server.stop();
		copy = new ContentServer(ContentServer.DEFAULT_PORT, to.toFile());
		copy.start();
		return copy;
	}

	/** Stops the server serveCopy() started and serves the shared content folder again. */
	public static void serveOriginal() throws Exception {
		if (copy != null) {
			copy.stop();
			copy = null;
			server.start();
		}
	}

	/**
	 * This is non-null only while the server that serveCopy started is running.
	 */
	private static ContentServer copy;
}
