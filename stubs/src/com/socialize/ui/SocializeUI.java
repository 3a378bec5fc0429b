// Stand-in for the Socialize SDK (com.socialize.ui.SocializeUI): the SDK is not served on Maven
// Central and its server cannot be had. Keeps the credentials given; showActionBar inflates the
// caller's layout (in a ScrollView when the options ask for one) and returns it, with no bar and
// no network work.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {
	private static final SocializeUI INSTANCE = new SocializeUI();

	private String consumerKey;
	private String consumerSecret;
	private String facebookAppId;
	private String entityUrl;

	public static SocializeUI getInstance() {
		return INSTANCE;
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}

	/** listener: the caller passes null; any listener given is not called by this stand-in. */
	public View showActionBar(Activity parent, int layoutId, String entityUrl, ActionBarOptions options, Object listener) {
		this.entityUrl = entityUrl;
		View content = LayoutInflater.from(parent).inflate(layoutId, null);
		if (options != null && options.isAddScrollView()) {
			ScrollView scroll = new ScrollView(parent);
			scroll.addView(content);
			return scroll;
		}
		return content;
	}
}
