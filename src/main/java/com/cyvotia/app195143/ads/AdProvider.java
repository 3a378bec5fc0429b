/*
 * Two-step ad contract: callers build a view with createView, then pass that same view to loadAd.
 */
package com.cyvotia.app195143.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    View createView(final Activity context, View parent);

    void loadAd(View adView, final AdCallback callback);
}
