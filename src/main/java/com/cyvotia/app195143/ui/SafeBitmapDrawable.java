/*
 * BitmapDrawable that keeps its own reference to the bitmap, so it can skip drawing and report its
 * state once that bitmap is null or recycled.
 */
package com.cyvotia.app195143.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A {@link BitmapDrawable} that will check for recycled state before
 * calling {@link #draw}.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);

        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }

    public final boolean isBitmapRecycled() {
        // A null bitmap counts as recycled, so callers treat both cases as unusable.
        return bitmap == null || bitmap.isRecycled();
    }
}
