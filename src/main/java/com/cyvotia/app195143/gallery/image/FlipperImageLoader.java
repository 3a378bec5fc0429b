/*
 * Message handler that, once an image load is signalled, pulls the image for one URL from the
 * image cache and switches a ViewFlipper between display states. With a usable drawable it sets
 * the image and the optional caption and shows child 1. On a cache miss or a recycled bitmap it
 * shows child 2. The last drawable built by any instance lives in one static field, which
 * recycleSharedDrawable frees.
 */
package com.cyvotia.app195143.gallery.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.handler.MessageHandler;
import com.cyvotia.app195143.image.cache.ImageCacheRef;
import com.cyvotia.app195143.ui.SafeBitmapDrawable;

public final class FlipperImageLoader implements MessageHandler {

    /**
     * This field is shared across every instance, so each load replaces the drawable that
     * recycleSharedDrawable will recycle.
     */
    private static SafeBitmapDrawable sharedDrawable;

    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url;
    private String caption;

    public FlipperImageLoader(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {

        AnalyticsComponent.getLogger().info("Image [" + url + "] loaded");
        int state;

        ImageCacheRef ref = (ImageCacheRef) ServiceManager.getInstance().getImageCacheComponent().getImageCache().get(url);

        // A cache miss leaves no drawable, so the error state shows instead of the previous image.
        sharedDrawable = (ref != null) ? ref.createDrawable(activity) : null;

        // A drawable whose bitmap was already recycled cannot be drawn, so it is treated like a
        // cache miss.
        if(sharedDrawable == null || sharedDrawable.isBitmapRecycled()) {

            state = 2;
            AnalyticsComponent.getLogger().error("No valid reference for image [" + url + "]");

        } else {

            state = 1;
            imageView.setImageDrawable(sharedDrawable);

            if(captionView != null) {
                captionView.setText(caption);
            }
        }

        // The child indexes must match the flipper's layout order: 1 holds the image view and 2
        // the error state.
        flipper.setDisplayedChild(state);
    }

    /**
     * Recycles the bitmap of the shared drawable and requests a garbage collection.
     */
    public static void recycleSharedDrawable() {
        if(sharedDrawable != null) {
            sharedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
