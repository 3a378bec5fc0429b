/*
 * Shows the ad by loading a bundled HTML asset into a JavaScript-enabled web view; when a callback
 * is given, a CallbackWebViewClient reports when that page first finishes loading.
 */
package com.cyvotia.app195143.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebViewAdProvider implements AdProvider {
    @Override
    public final View createView(final Activity context, final View parent) {
        if (context == null) {
            throw new InvalidParameterException();
        }
        WebView adView = new WebView(context);
        WebSettings settings = adView.getSettings();
        // Scripts in the loaded asset page run only with JavaScript on.
        settings.setJavaScriptEnabled(true);
        return adView;
    }

    /**
     * The cast comes before the null check, so a null view reaches the check and throws
     * InvalidParameterException, while a view of any other type throws ClassCastException.
     */
    @Override
    public final void loadAd(final View adView, final AdCallback callback) {
        WebView webView = (WebView) adView;
        if (webView == null) {
            throw new InvalidParameterException();
        }
        // Without a callback no client is installed, so links are not routed through
        // CallbackWebViewClient.
        if (callback != null) {
            webView.setWebViewClient(new CallbackWebViewClient(callback, webView.getContext()));
        }
        webView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
