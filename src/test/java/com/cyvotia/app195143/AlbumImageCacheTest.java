/*
 * Robolectric tests of the album screens and the image cache against the local content server.
 * Opening the Album section fills a grid with three thumbnails, and a tap opens AlbumImageActivity
 * with the caption and the full image. Shown images survive a restart through the saved
 * image.cache index. Failed and oversized downloads end on the error view. The reaper trims by
 * capacity and TTL only while the app is shown, and a corrupt index is deleted on start. Helpers
 * drive the splash and the drawer as a user would and reach the cache through ServiceManager.
 */
package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app195143.activity.AlbumImageActivity;
import com.cyvotia.app195143.activity.MainActivity;
import com.cyvotia.app195143.activity.SplashActivity;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.image.cache.ImageCache;
import com.cyvotia.app195143.image.cache.ImageCacheRef;
import com.cyvotia.app195143.util.Md5Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentServer;

/** Album (thumbnail grid, then one image) and image cache (download once, disk, saved index, reaping). */
@RunWith(RobolectricTestRunner.class)
public class AlbumImageCacheTest {
	private static final String IMAGES = "http://127.0.0.1:18080/images/";

	@Test
	public void albumGridThenImage() throws Exception {
		ContentServer server = AppHarness.server();
		MainActivity main = start().get();
		GridView grid = openAlbum(main);
		assertEquals(grid, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView());
		// The thumbnail bitmap is 100 pixels wide, while the full image checked later is 320.
		assertEquals(100, ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap().getWidth());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity album = AppHarness.next(5000);
		assertTrue(album instanceof AlbumImageActivity);
		ViewFlipper flipper = album.findViewById(R.id.album_content_flipper);
		// Flipper child 1 is the loaded image; child 2 is the error view that showImage reports
		// for failures.
		assertTrue(AppHarness.runUntil(() -> flipper.getDisplayedChild() == 1, 10000));
		assertEquals("Green circle", ((TextView) album.findViewById(R.id.album_caption)).getText().toString());
		assertEquals(320, ((BitmapDrawable) ((ImageView) album.findViewById(R.id.album_image)).getDrawable()).getBitmap().getWidth());
		// A single GET means the full image reused the download already made for its thumbnail.
		assertEquals(1, server.countGets("/images/photo2.png"));
	}

	@Test
	public void shownImagesComeFromTheCacheAfterARestart() throws Exception {
		ContentServer server = AppHarness.server();
		ActivityController<MainActivity> first = start();
		openAlbum(first.get());
		File index = new File(dir(first.get()), "image.cache");
		// Destroying the main activity writes the index file, which must then be non-empty.
		first.pause().stop().destroy();
		assertTrue(index.length() > 0);
		// Clearing the counters makes every GET after the restart count from zero.
		server.clear();
		openAlbum(start().get());
		// No GET for any of the three photos means the grid was filled from the saved index and
		// the files on disk.
		assertEquals(0, server.countGets("/images/photo1.png") + server.countGets("/images/photo2.png") + server.countGets("/images/photo3.png"));
	}

	@Test
	public void failedAndOversizedDownloadsShowTheErrorView() throws Exception {
		ContentServer server = AppHarness.server();
		// A 700-byte cap on downloaded data makes photo1 too large.
		start("image.provider.maxDataSizeBytes", "700");
		// Both cases end on the error view (child 2), and each records its own exact status code
		// in the cache entry.
		assertEquals(2, showImage(IMAGES + "missing.png"));
		assertEquals(268435457, ref(IMAGES + "missing.png").getStatus());
		assertEquals(2, showImage(IMAGES + "photo1.png"));
		assertEquals(268439568, ref(IMAGES + "photo1.png").getStatus());
		// One GET shows that the oversized download was not retried.
		assertEquals(1, server.countGets("/images/photo1.png"));
	}

	@Test
	public void reaperDropsExpiredAndOverCapEntriesExceptWhilePaused() throws Exception {
		AppHarness.server();
		Application app = AppHarness.host();
		// A short reap cycle lets the reaper run several times within the waits below.
		AppHarness.setting("image.cache.reapCycle", "50");
		ServiceManager.getInstance().start(app);
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			load(IMAGES + "photo" + (i + 1) + ".png");
			files[i] = new File(dir(app), Md5Utils.md5Hex(IMAGES + "photo" + (i + 1) + ".png"));
		}
		// While the app is hidden the reaper must not run, so the three entries are still there
		// after the 300 ms wait.
		ServiceManager.getInstance().onHide(app);
		// The cap equals the size of the third file, so at most one entry fits.
		cache().setMaxCapacityBytes(files[2].length());
		AppHarness.runUntil(() -> false, 300);
		assertEquals(3, cache().getKeys().size());
		ServiceManager.getInstance().onShow(app);
		// Once the app is shown again, the reaper trims the cache to the single entry for photo3.
		assertTrue(AppHarness.runUntil(() -> cache().getKeys().size() == 1, 3000));
		assertTrue(cache().getKeys().contains(IMAGES + "photo3.png"));
		// Evicting an entry deletes its md5-named file and its _thumb file.
		assertFalse(files[0].exists() || files[1].exists() || new File(files[0] + "_thumb").exists());
		// A TTL of 1 expires the remaining entry, and its file goes with it.
		cache().setDefaultTtl(1);
		assertTrue(AppHarness.runUntil(() -> cache().getKeys().isEmpty(), 3000));
		assertFalse(files[2].exists());
	}

	@Test
	public void savedIndexIsReadBackAndACorruptOneDropped() throws Exception {
		AppHarness.server();
		Application app = AppHarness.host();
		ServiceManager.getInstance().start(app);
		load(IMAGES + "photo1.png");
		// A failed download is stored as an entry too, so two keys come back after the restart.
		load(IMAGES + "missing.png");
		// stop writes the index, and host() followed by start reads it back into a new cache.
		ServiceManager.getInstance().stop(app);
		AppHarness.host();
		ServiceManager.getInstance().start(app);
		assertEquals(2, cache().getKeys().size());
		// Both statuses are restored exactly as they were saved.
		assertEquals(16777217, ref(IMAGES + "photo1.png").getStatus());
		assertEquals(268435457, ref(IMAGES + "missing.png").getStatus());
		File index = new File(dir(app), "image.cache");
		ServiceManager.getInstance().stop(app);
		// Garbage in the index file makes start drop it, leaving an empty cache and deleting the
		// file.
		Files.write(index.toPath(), "not an index".getBytes());
		AppHarness.host();
		ServiceManager.getInstance().start(app);
		assertTrue(cache().getKeys().isEmpty());
		assertFalse(index.exists());
	}

	/** Splash, then the main screen under a controller (to pause, stop and destroy it). */
	static ActivityController<MainActivity> start(String... settings) throws Exception {
		AppHarness.host();
		// settings are key and value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < settings.length; i += 2) {
			AppHarness.setting(settings[i], settings[i + 1]);
		}
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand back the intent the splash starts; the wait
		// allows up to 15 seconds.
		assertTrue(AppHarness.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	/** Opens the drawer from the menu and taps the section row at this position. */
	static void openSection(Activity activity, int position) {
		activity.openOptionsMenu();
		// The options menu appears only after the looper runs, so the test waits for it before
		// picking the sections item.
		assertTrue(AppHarness.runUntil(() -> shadowOf(activity).getOptionsMenu() != null, 5000));
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.mnu_sections));
		((ListView) activity.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}

	/** Opens the "Album" section; waits until the grid shows its three thumbnails. */
	private static GridView openAlbum(Activity main) {
		openSection(main, 3);
		GridView grid = main.findViewById(R.id.albumview);
		// Waits until all three thumbnails exist and are shown, not just until the grid has its
		// children.
		assertTrue(AppHarness.runUntil(() -> grid.getChildCount() == 3 && grid.getChildAt(0).isShown()
				&& grid.getChildAt(1).isShown() && grid.getChildAt(2).isShown(), 15000));
		return grid;
	}

	/** Opens AlbumImageActivity as a thumbnail tap does; returns the flipper child it ends on. */
	private static int showImage(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class).putExtra("url", url).putExtra("caption", "c");
		ViewFlipper flipper = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get().findViewById(R.id.album_content_flipper);
		// Child 0 shows while loading; the result is whatever child is displayed after the wait,
		// even when the wait times out.
		AppHarness.runUntil(() -> flipper.getDisplayedChild() != 0, 10000);
		return flipper.getDisplayedChild();
	}

	private static void load(String url) {
		// The array lets the anonymous callback set the flag that runUntil polls.
		boolean[] done = new boolean[1];
		cache().loadData(url, new ResultCallback() {
			public void onComplete(Object result, Integer code) { done[0] = true; }
			public void onProgress(String progress) {}
			public void onSuccess(Object result, Integer code) {}
			public void onError(Exception error, Integer code) {}
		});
		assertTrue(AppHarness.runUntil(() -> done[0], 10000));
	}

	private static ImageCacheRef ref(String url) {
		return (ImageCacheRef) cache().get(url);
	}

	private static ImageCache cache() {
		return ServiceManager.getInstance().getImageCacheComponent().getImageCache();
	}

	private static File dir(android.content.Context context) {
		// Index and image files live in the cache directory the compat component provides, as the
		// tests' file checks assume.
		return ServiceManager.getInstance().getCompatComponent().getCacheDirProvider().getCacheDir(context);
	}
}
