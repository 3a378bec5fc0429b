/*
 * Builds a Millennial Media banner view from app settings and requests its ad. createView fills a
 * MillennialAdConfig with the application id, a configurable ad type, and a width and height in
 * pixels, then constructs the MMAdView from that config. loadAd asks the same view for an ad and
 * notifies the callback.
 */
package com.cyvotia.app195143.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.ads.AdProvider;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.util.DensityUtils;
import com.cyvotia.app195143.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {
    @Override
    public final View createView(final Activity context, final View parent) {
        final MillennialAdConfig adSlot = new MillennialAdConfig();
        final PropertiesConfig propertiesConfig = ServiceManager.getInstance().getConfigComponent().getSettings();
        String adType = propertiesConfig.getString("ads.millennial.type", "MMBannerAdBottom");
        // The height setting (53 by default) goes through DensityUtils.dpToPx below, while the
        // width uses the display's pixel width directly.
        int adHeight = propertiesConfig.getInt("ads.raw.height", 53);
        // The application id doubles as the ad placement id.
        adSlot.setApid(String.valueOf(ServiceManager.getInstance().getConfigComponent().getConfig().getApplicationId()));
        adSlot.setType(adType);
        adSlot.enableLazyLoad();
        Hashtable metaData = new Hashtable();
        // widthPixels is already in pixels; the value is passed as a string because the ad SDK
        // takes string metadata.
        metaData.put("width", String.valueOf(ServiceManager.getInstance().getDisplayComponent().getMetrics().widthPixels));
        metaData.put("height", String.valueOf(DensityUtils.dpToPx(adHeight)));
        adSlot.setMetaData(metaData);

        MMAdView adView = new MMAdView(context, adSlot.getApid(), adSlot.getType(), adSlot.getRefreshInterval(), adSlot.getMetaData());
        adView.setId(ViewUtils.getNextChildId(parent));
        return adView;
    }

    /**
     * adView must be the MMAdView from createView, or the cast throws ClassCastException; the
     * callback runs as soon as callForAd returns, with no check of whether an ad arrived.
     */
    @Override
    public final void loadAd(final View adView, final AdCallback callback) {
        ((MMAdView) adView).callForAd();
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
