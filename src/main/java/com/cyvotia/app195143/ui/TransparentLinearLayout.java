/*
 * LinearLayout whose background alpha comes from a styled attribute and is reapplied each time its
 * children are drawn.
 */
package com.cyvotia.app195143.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app195143.ResourceIds;

public class TransparentLinearLayout extends LinearLayout {

    // Background alpha, 255 is fully opaque.
    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.ATTR_IDS);
        // Index 0 of ResourceIds.ATTR_IDS is read as the alpha, which defaults to a fully opaque
        // 255 when the attribute is absent.
        alpha = array.getInteger(0, 255);
        array.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(getBackground() != null) {
            // The alpha is set only when a background exists, so a layout without a background
            // draws its children unchanged.
            getBackground().setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }
}
