/*
 * ImageView that calls an optional listener after each layout pass and records the new bounds
 * whenever the layout changed.
 */
package com.cyvotia.app195143.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    private final Rect bounds = new Rect();

    private OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The superclass layout runs first, so the listener sees the finished layout.
        super.onLayout(changed, left, top, right, bottom);

        if(layoutListener != null) {
            // Bounds are updated only when the position or size changed, but the listener fires on
            // every pass.
            if(changed) {

                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }

            layoutListener.onLayoutDone();
        }
    }

    public final void setOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Listener notified each time the view has been laid out.
     */
    public interface OnLayoutListener {
        void onLayoutDone();
    }
}
