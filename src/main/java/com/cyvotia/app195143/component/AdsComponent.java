package com.cyvotia.app195143.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.ads.AdProvider;
import com.cyvotia.app195143.ads.webview.WebViewAdProvider;
import com.cyvotia.app195143.ads.image.ImageAdProvider;
import com.cyvotia.app195143.ads.millennial.MillennialAdProvider;
import com.cyvotia.app195143.util.HttpUtils;
import com.cyvotia.app195143.util.StringUtils;

import java.util.Map;
import java.util.HashMap;

/**
 * Chooses an ad provider by the config ad type: debug, millennial or custom.
 */
public final class AdsComponent extends ComponentBase {
    private boolean adsEnabled;
    private final Map adProviders;

    public AdsComponent() {
        super();
        // A HashMap, so a missing (null) ad type finds no provider instead of throwing.
        this.adProviders = new HashMap();
        this.adsEnabled = true;
    }

    @Override
	protected final boolean initialize(Context context) {
        this.adProviders.put("debug", new ImageAdProvider());
        this.adProviders.put("millennial", new MillennialAdProvider());
        this.adProviders.put("custom", new WebViewAdProvider());
        // Ads are on only if the setting is true, an ad type exists, and the device is online at
        // start; the flag is not refreshed later.
        this.adsEnabled = ServiceManager.getInstance().getConfigComponent().getSettings().getBoolean("ads.enabled") && !StringUtils.isNullString(ServiceManager.getInstance().getConfigComponent().getConfig().getAdType()) && HttpUtils.isOnline(context);
        return true;
    }

    private AdProvider getProvider(String adType) {
        return (AdProvider) this.adProviders.get(adType);
    }

    public final void bindAd(View view, AdCallback callback) {
        // An unknown ad type finds no provider, and the ad is silently skipped.
        AdProvider provider = this.getProvider(ServiceManager.getInstance().getConfigComponent().getConfig().getAdType());
        if(provider != null) {
            provider.loadAd(view, callback);
        }
    }

    public final View createAdView(Activity activity, View view) {
        AdProvider provider = this.getProvider(ServiceManager.getInstance().getConfigComponent().getConfig().getAdType());
        // With no provider an empty View keeps the layout valid.
        return provider == null ? new View(activity) : provider.createView(activity, view);
    }

    public final boolean getAdsEnabled() {
        return this.adsEnabled;
    }
}
