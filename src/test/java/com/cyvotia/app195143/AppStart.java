/*
 * Launches the app through its launcher against the local content server, waits for the main feed
 * list to fill, and prints the screen class, the title, the drawer status and each row's title,
 * description, author and date. It then draws the window's decor view into a bitmap and saves it
 * as a PNG. AppHarness must start the server before it launches the app. Views are read only after
 * the polling loop has had a chance to fill the list.
 */
package com.cyvotia.app195143;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app from its launcher against the stand-in content server, as a user does, prints
 * what the main screen shows and writes a screenshot to target/screenshot.png. Not part of the test run:
 * mvn test -Dtest=AppStart [-Dcontent.dir=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHarness.server();
		Activity screen = AppHarness.launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		ListView list = screen.findViewById(R.id.feedview);
		// Polls for up to 15000 ms until the adapter has rows, and ignores the result, so an empty
		// feed still prints and still gets a screenshot. The null check stops the predicate from
		// throwing when the layout has no feedview.
		AppHarness.runUntil(() -> list != null && list.getCount() > 0, 15000);
		TextView title = screen.findViewById(R.id.titletext);
		TextView status = screen.findViewById(R.id.slider_text);
		System.out.println("Title: " + (title == null ? "" : title.getText()));
		System.out.println("Drawer status: " + (status == null ? "" : status.getText()));
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// Each row is built afresh from the adapter with no convert view, so every row can be
			// read, including rows that are not on screen.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("Row " + (i + 1) + ": " + text(row.findViewById(R.id.entryTitle)) + " | "
					+ text(row.findViewById(R.id.entryDescription)) + " | " + text(row.findViewById(R.id.authorName)) + " | "
					+ text(row.findViewById(R.id.pubDate)));
		}
		View root = screen.getWindow().getDecorView();
		// GraphicsMode NATIVE lets the Canvas drawing produce real pixels. A decor view of zero
		// width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Returns the TextView's text, or an empty string when the row has no view with that id or the
	 * view is not a TextView.
	 */
	private static String text(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString() : "";
	}
}
