/*
 * When the custom image view reports that its layout is done, passes that view and the Rect given
 * at construction to MainActivity.updateRefreshBounds.
 */
package com.cyvotia.app195143.activity;

import android.graphics.Rect;

import com.cyvotia.app195143.ui.CustomImageView;

final class MainImageLayoutListener implements CustomImageView.OnLayoutListener {
	private MainActivity activity;
	
	private CustomImageView imageView;
	
	private Rect bounds;
	
	MainImageLayoutListener(MainActivity activity, CustomImageView imageView, Rect bounds) {
		this.activity = activity;
		this.imageView = imageView;
		this.bounds = bounds;
	}
	
	@Override
	public final void onLayoutDone() {
		// The same Rect object is passed on each time, not a copy.
		MainActivity.updateRefreshBounds(this.imageView, this.bounds);
	}

}
