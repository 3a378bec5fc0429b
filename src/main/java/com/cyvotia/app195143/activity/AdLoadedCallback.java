/*
 * Once the ad reports it has loaded, puts the activity's ad view into the container and makes the
 * container visible.
 */
package com.cyvotia.app195143.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app195143.ads.AdCallback;

final class AdLoadedCallback implements AdCallback {
	private WebViewActivity activity;
	
	private LinearLayout adContainer;
	
	AdLoadedCallback(WebViewActivity activity, LinearLayout adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}
	
	@Override
	public final void onLoaded() {
		// adView must already be set; WebViewActivity assigns it before it binds this callback.
		this.adContainer.addView(this.activity.adView);
		this.adContainer.setVisibility(View.VISIBLE);
	}
}
