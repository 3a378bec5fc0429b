/*
 * Touch listener for MainActivity's slider. It starts a feed refresh when a finger-down lands
 * inside the refresh button's screen rectangle. Touch positions are logged when debug logging is
 * enabled.
 */
package com.cyvotia.app195143.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app195143.component.AnalyticsComponent;

final class RefreshTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	private Rect touchBounds;
	
	RefreshTouchListener(MainActivity activity, Rect touchBounds) {
		this.activity = activity;
		this.touchBounds = touchBounds;
	}

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (AnalyticsComponent.getLogger().isDebugEnabled()) {
        		AnalyticsComponent.getLogger().debug("Slider touch at [" + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
        	}
        	// Raw coordinates are screen-absolute, so touchBounds must be in screen coordinates as
        	// well. For example, a press at (30,40) refreshes only if the Rect contains that
        	// point.
        	if (touchBounds.contains((int) event.getRawX(), (int) event.getRawY())) {
        		if (AnalyticsComponent.getLogger().isDebugEnabled()) {
        			AnalyticsComponent.getLogger().debug("Refresh touched");
        		}
        		activity.refreshFeed();
                // Returning true consumes the press so the slider does not also react to it. Any
                // other action, or a press outside the bounds, returns false and passes the event
                // on.
                return true;
            }
        }
        return false;
    }
}
