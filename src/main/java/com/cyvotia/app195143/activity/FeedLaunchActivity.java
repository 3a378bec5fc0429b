/*
 * Shows a loading screen, starts the service manager and database, and builds an intent for
 * WebViewActivity that carries all of this activity's extras. The feed named by the url extra is
 * then loaded, and FeedLaunchCallback receives that intent. If any step throws, the error is
 * reported and a temporary audio service client is bound to stop the player.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.media.audio.AudioServiceClient;
import com.cyvotia.app195143.error.ErrorReporter;

/**
 * Loads a feed entry and then opens it in the web view.
 */
public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);

			ServiceManager.getInstance().start(this);
			ServiceManager.getInstance().getDatabaseComponent().start(this);

			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			String entryId = getIntent().getExtras().getString("id");
			String entryUrl = getIntent().getExtras().getString("entry_url");
			// An id extra stands in for entry_url only when entry_url is absent; an explicit
			// entry_url is kept.
			if ((entryUrl == null) && (entryId != null)) {
				intent.putExtra("entry_url", entryId);
			}

			final String feedUrl = getIntent().getExtras().getString("url");

			// load item, then open it in the webview
			ServiceManager.getInstance().getFeedComponent().getFeedStore().load(feedUrl, new FeedLaunchCallback(this, intent));

		} catch (Exception e) {
			ErrorReporter.report(e);
			try {
				AudioServiceClient audioClient = new AudioServiceClient();
				audioClient.bind();
				audioClient.stopPlayer();
				audioClient.unbind();

			} catch (Exception f) {
				ErrorReporter.report(f);
			}
		}
	}
}
