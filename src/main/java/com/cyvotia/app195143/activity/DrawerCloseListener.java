/*
 * When the sliding drawer finishes closing, passes the refresh image view and the stored Rect to
 * MainActivity.updateRefreshBounds, so the refresh bounds are recomputed for the drawer's new
 * position before the next touch is tested.
 */
package com.cyvotia.app195143.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app195143.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView imageView;
    private Rect bounds;

	DrawerCloseListener(MainActivity activity, CustomImageView imageView,
			Rect bounds) {
		this.activity = activity;
		this.imageView = imageView;
		this.bounds = bounds;
	}

	/**
	 * @see android.widget.SlidingDrawer.OnDrawerCloseListener#onDrawerClosed()
	 */
	public final void onDrawerClosed() {
		MainActivity.updateRefreshBounds(imageView, bounds);
	}
}
