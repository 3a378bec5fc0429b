/*
 * When the sliding drawer finishes opening, passes the refresh image view and the stored Rect to
 * MainActivity.updateRefreshBounds, so the refresh bounds match the drawer's new position for
 * later touch checks.
 */
package com.cyvotia.app195143.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app195143.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	private MainActivity activity;
	private CustomImageView imageView;
	private Rect bounds;

	DrawerOpenListener(MainActivity activity, CustomImageView imageView,
			Rect bounds) {
		this.activity = activity;
		this.imageView = imageView;
		this.bounds = bounds;
	}

	/**
	 * @see android.widget.SlidingDrawer.OnDrawerOpenListener#onDrawerOpened()
	 */
	public final void onDrawerOpened() {
		MainActivity.updateRefreshBounds(imageView, bounds);
	}
}
