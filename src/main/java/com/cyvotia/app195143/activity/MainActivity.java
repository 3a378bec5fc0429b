/*
 * Runs the home screen, which holds an album grid, a feed list and a sliding drawer of sections
 * with a refresh icon and status text. onCreate starts the service manager and database and wires
 * the drawer and refresh listeners. When ads are enabled it also creates an ad view. It then
 * restores the navigation component's current entry or opens the configured home section. Failures
 * in setup and in the lifecycle hooks are reported rather than thrown. Handler messages either
 * update the drawer text or go to the message dispatcher, and the refresh menu item reloads the
 * current section through refreshFeed.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.config.Section;
import com.cyvotia.app195143.component.ViewSwitcherComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.feed.FeedLoader;
import com.cyvotia.app195143.feed.click.FeedClickListener;
import com.cyvotia.app195143.feed.message.FeedLoadCallback;
import com.cyvotia.app195143.gallery.click.AlbumClickListener;
import com.cyvotia.app195143.history.HistoryEntry;
import com.cyvotia.app195143.section.SectionClickListener;
import com.cyvotia.app195143.section.SectionList;
import com.cyvotia.app195143.util.DialogUtils;
import com.cyvotia.app195143.util.HttpUtils;
import com.cyvotia.app195143.util.StringUtils;
import com.cyvotia.app195143.ui.CustomImageView;

/**
 * This is the main home screen for this app. It loads a gallery view or a
 * feed list and the sliding navigation drawer.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Drawer status line, replaced by code 10099 messages in handleMessage.
	 */
	private TextView statusText;

	/**
	 * Set only when ads are enabled; it is passed to section clicks, rebound on refresh and torn
	 * down in onDestroy.
	 */
	View adView;

	/**
	 * Stores the icon's on-screen bounds, grown by 4 pixels on each side.
	 */
	static void updateRefreshBounds(CustomImageView view, Rect rect) {
		view.getGlobalVisibleRect(rect);
		// A negative inset grows the rectangle: bounds (100, 200, 148, 248) become (96, 196, 152,
		// 252), giving a slightly larger area.
		rect.inset(-4, -4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.main);

			// Services and the database are set up before the theme and the layout are used below.
			ServiceManager.getInstance().start(this);
			ServiceManager.getInstance().getDatabaseComponent().start(this);

			final AppConfig config = ServiceManager.getInstance().getConfigComponent().getConfig();
			config.getTheme().applyTitle(this, config.getDisplayName());

			LinearLayout adViewMarker = (LinearLayout) findViewById(R.id.ad_marker);
			View sliderText = findViewById(R.id.slider_text);
			CustomImageView refreshIcon = (CustomImageView) this.findViewById(R.id.slider_refresh);

			SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
			// One Rect object is handed to all four listeners, so they share the same refresh icon
			// bounds.
			Rect refreshBounds = new Rect();
			refreshIcon.setOnLayoutListener(new MainImageLayoutListener(this, refreshIcon, refreshBounds));
			drawer.setOnTouchListener(new RefreshTouchListener(this, refreshBounds));
			drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, refreshIcon, refreshBounds));
			drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, refreshIcon, refreshBounds));

			statusText = (TextView) sliderText;

			// When ads are off, adView stays null, and SectionClickListener receives it that way.
			if (ServiceManager.getInstance().getAdsComponent().getAdsEnabled()) {
				adView = ServiceManager.getInstance().getAdsComponent().createAdView(this, adViewMarker);
				BottomMarginUpdater adCallback = new BottomMarginUpdater(this, adViewMarker);
				ServiceManager.getInstance().getAdsComponent().bindAd(adView, adCallback);
			}

			final GridView albumView = (GridView) this.findViewById(R.id.albumview);
			albumView.setOnItemClickListener(new AlbumClickListener(this));

			final ListView feedView = (ListView) this.findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new FeedClickListener(this));

			SectionList.setupSectionList(this, new SectionClickListener(this, adView));
			// Shows the progress view in place of the refresh icon before the first section opens.
			showRefreshProgress();
			// A saved current history entry is restored as is; otherwise the home section from the
			// config opens, with its view chosen from the section type.
			if (ServiceManager.getInstance().getNavigationComponent().getCurrent() != null) {
				ServiceManager.getInstance().getNavigationComponent().restore(this, ServiceManager.getInstance().getNavigationComponent().getCurrent());
			} else {
				Section home = config.getHomeSection();
				int viewId = ViewSwitcherComponent.getViewId(home.getType());
				ServiceManager.getInstance().getNavigationComponent().open(this, home.getUrl(), home.getTitle(), viewId);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

	}

	/**
	 * Handles messages delivered through the activity's handler.
	 */
	@Override
	final protected void handleMessage(Message msg) {

		// Code 10099 updates the drawer status text; empty text leaves the current text in place,
		// and every other code goes to the message dispatcher.
		if (msg.what == 10099) {
			Bundle data = msg.getData();
			String text = data.getString("text");
			if (!StringUtils.isEmpty(text)) {
				statusText.setText(text);
			}
		} else {
			ServiceManager.getInstance().getMessageDispatcherComponent().dispatch(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Shuts down in the reverse order of onCreate: database first, then the service
			// manager. A failure is reported, and the ad teardown below still runs.
			ServiceManager.getInstance().getDatabaseComponent().stop(this);
			ServiceManager.getInstance().stop(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		// The ad view is detached from its parent before a WebView ad is destroyed, and the field
		// is cleared so it is not reused.
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// onPause, onResume, onStart and onStop each forward to the matching ServiceManager
			// hook and then the database hook before calling super.
			ServiceManager.getInstance().onHide(this);
			ServiceManager.getInstance().getDatabaseComponent().onHide(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			ServiceManager.getInstance().onShow(this);
			ServiceManager.getInstance().getDatabaseComponent().onShow(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			ServiceManager.getInstance().onEnter(this);
			ServiceManager.getInstance().getDatabaseComponent().onEnter(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			ServiceManager.getInstance().onExit(this);
			ServiceManager.getInstance().getDatabaseComponent().onExit(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed and the back press still goes on to the navigation component;
		// only when that reports it was not handled does the activity itself handle Back.
		final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
		if (drawer != null) {
			if (drawer.isOpened()) {
				drawer.animateClose();
			}
		}
		boolean handled = ServiceManager.getInstance().getNavigationComponent().navigateBack(this);
		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The HTML section returns the position of the section chosen in its drawer (Back returns
		// no data), which opens here as a tap on that row would.
		if (data != null) {
			// The chosen position travels in resultCode, not in the returned data.
			new SectionClickListener(this, adView).onItemClick(null, null, resultCode, 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.context_menu, menu);
		return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every transition requested on this activity runs with no animation, whatever resources
		// are passed.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Items other than sections and refresh return false so the framework can handle them.
		boolean handled = false;

		switch (item.getItemId()) {
			case R.id.mnu_sections:
				final SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
				if (drawer != null) {
					drawer.animateOpen();
				}
				handled = true;
				break;
			case R.id.mnu_refresh:
				refreshFeed();
				handled = true;
				break;
		}

		return handled;
	}

	/**
	 * Reloads the current history entry, or the home section when there is none, only after an
	 * online check. The section type from the config's module map picks the target view and
	 * message code: an album gives albumview with 10003, and any other type gives feedview with
	 * 10001.
	 */
	final void refreshFeed() {
		if (HttpUtils.isOnline(this)) {
			showRefreshProgress();
			String feedUrl;
			String title;

			if (ServiceManager.getInstance().getNavigationComponent().getCurrent() != null) {
				final HistoryEntry entry = ServiceManager.getInstance().getNavigationComponent().getCurrent();
				feedUrl = entry.url;
				title = entry.section;
			} else {
				final AppConfig config = ServiceManager.getInstance().getConfigComponent().getConfig();
				Section section = config.getHomeSection();
				feedUrl = section.getUrl();
				title = section.getTitle();
			}

			int viewId;
			int whatCode;

			// The module is looked up by feed url, so the current url must be a key in the
			// config's modules.
			Section module = (Section) ServiceManager.getInstance().getConfigComponent().getConfig().getModules().get(feedUrl);
			String moduleType = module.getType();

			if (moduleType.equals("album")) {
				viewId = R.id.albumview;
				whatCode = 10003;
			} else {
				viewId = R.id.feedview;
				whatCode = 10001;
			}

			FeedLoadCallback callback = new FeedLoadCallback(this, feedUrl, title, viewId, whatCode, 10007, false);
			FeedLoader.getInstance().refreshFeedAsync(this, feedUrl, callback);
			// The ad is bound again on each refresh, this time without a callback.
			if (adView != null) {
				ServiceManager.getInstance().getAdsComponent().bindAd(adView, null);
			}
		} else {
			DialogUtils.showError(this, "No Internet Connection");
		}

	}

	/**
	 * Swaps the refresh icon for the progress view; this method never switches them back.
	 */
	private final void showRefreshProgress() {
		View icon = findViewById(R.id.slider_refresh);
		View progress = findViewById(R.id.slider_progress);
		progress.setVisibility(View.VISIBLE);
		icon.setVisibility(View.GONE);

	}
}
