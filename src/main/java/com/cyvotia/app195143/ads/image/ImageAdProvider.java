/*
 * Serves a bundled banner image as the ad, so nothing is fetched: createView wraps the drawable in
 * an ImageView and loadAd reports success at once.
 */
package com.cyvotia.app195143.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {
    @Override
    public final View createView(final Activity context, final View parent) {
        ImageView adView = new ImageView(context);
        adView.setImageResource(R.drawable.banner);
        return adView;
    }

    @Override
    public final void loadAd(final View adView, final AdCallback callback) {
        // The image is already set in createView, so loading only has to notify; a null callback
        // is allowed.
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
