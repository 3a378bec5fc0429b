package com.cyvotia.app195143.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app195143.ads.AdCallback;

/**
 * Callback that attaches the loaded ad view of the PhoneGap activity to its
 * layout and makes the layout visible.
 */
final class AdViewAttacher implements AdCallback {

	/**
	 * Reads activity.adView when the load finishes, so that field must be set before then.
	 */
	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	
	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	/**
	 * Called when the ad finishes loading; adds the view and shows the ad layout.
	 */
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}

}
