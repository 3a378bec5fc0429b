/*
 * SlidingDrawer that logs every touch it receives and consumes it, while interception is left to
 * the superclass.
 */
package com.cyvotia.app195143.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app195143.component.AnalyticsComponent;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {

        AnalyticsComponent.getLogger().info("CustomSlidingDrawer touched");

        // Returning true without calling super keeps the event here, so SlidingDrawer's own touch
        // handling never runs for it.
        return true;
    }
}
