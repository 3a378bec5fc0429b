package com.cyvotia.app195143;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.*;

import com.cyvotia.app195143.activity.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/** Steps the tests share: start the app with settings, menu taps, what a list row or view shows. */
final class Steps {
	private Steps() {
	}

	/** A fresh start from the launcher with app.conf overrides (key, value, ...); the screen after the splash. */
	static Activity start(String... settings) throws Exception {
		settle();
		AppHarness.host();
		// Settings come in key/value pairs; an odd count throws on settings[i + 1].
		for (int i = 0; i < settings.length; i += 2) {
			AppHarness.setting(settings[i], settings[i + 1]);
		}
		// setup() runs create, start and resume; the screen returned is the one the splash starts,
		// waited for up to 15 s.
		Robolectric.buildActivity(SplashActivity.class).setup();
		return AppHarness.next(15000);
	}

	/** Lets background loads left by an earlier test end before host() replaces the app's components. */
	static void settle() throws Exception {
		// AsyncTask's default executor runs tasks one at a time, so this empty task ends only
		// after tasks queued before it; the 30 s limit throws if they hang.
		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute().get(30, java.util.concurrent.TimeUnit.SECONDS);
	}

	static void menu(Activity a, int item) {
		a.openOptionsMenu();
		// The shadow's options menu is null until it has been built, so selecting waits for it.
		assertTrue(AppHarness.runUntil(() -> shadowOf(a).getOptionsMenu() != null, 5000));
		a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(item));
	}

	/** The feed list once it holds n rows. */
	static ListView rows(Activity a, int n) {
		ListView list = a.findViewById(R.id.feedview);
		assertTrue("rows " + n, AppHarness.runUntil(() -> list.getCount() == n, 10000));
		return list;
	}

	/** The texts of a list row's views, joined with |. */
	static String row(ListView list, int position, int... ids) {
		// A null convertView makes the adapter build a fresh row, not reuse the one on screen.
		View r = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Every id must name a TextView in the row, or the cast or getText throws.
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) r.findViewById(id)).getText());
		}
		return sb.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the main flipper shows the view. */
	static boolean shows(Activity a, int id) {
		ViewFlipper flipper = a.findViewById(R.id.main_content_flipper);
		return AppHarness.runUntil(() -> flipper.getCurrentView() == a.findViewById(id), 10000);
	}

	/** Replaces the first occurrence of a text in a content file. */
	static void edit(File file, String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// from is quoted to match literally, but to is a replacement string: a $ or \ in it is
		// read as a group reference or escape.
		Files.write(file.toPath(), text.replaceFirst(Pattern.quote(from), to).getBytes("UTF-8"));
	}

	/** The first column of the first row, from the app's database. */
	static String query(String sql) {
		try (Cursor c = ServiceManager.getInstance().getDatabaseComponent().getHelper().getReadableDatabase().rawQuery(sql, null)) {
			// An empty result leaves the cursor before any row, and getString then throws.
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
