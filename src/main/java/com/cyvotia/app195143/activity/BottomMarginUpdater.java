/*
 * Ad-load callback for MainActivity. Once an ad arrives, it adds the activity's ad view to the
 * given layout, makes that layout visible, and enlarges the main content flipper's bottom margin
 * so the content sits above the ad.
 */
package com.cyvotia.app195143.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.util.DensityUtils;

final class BottomMarginUpdater implements AdCallback {
	private MainActivity activity;
	private LinearLayout layout;
	
	BottomMarginUpdater(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.ads.AdCallback#onLoaded()
	 */
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		final ViewGroup flipperView = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
		final FrameLayout.LayoutParams flipperParams = (FrameLayout.LayoutParams) flipperView.getLayoutParams();
		// Adds 50dp to the existing margin rather than setting it, so each call raises it by
		// another 50dp. The flipper's layout params must be FrameLayout params for the cast above
		// to succeed.
		flipperParams.bottomMargin += DensityUtils.dpToPx(50);
		flipperView.setLayoutParams(flipperParams);
	}
}
