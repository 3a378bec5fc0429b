/*
 * Web view client for the ad page that reports the first page load only once and sends every link
 * the page follows to an outside activity instead of loading it in the web view.
 */
package com.cyvotia.app195143.ads.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app195143.ads.AdCallback;
import com.cyvotia.app195143.error.ErrorReporter;

final class CallbackWebViewClient extends WebViewClient {
    private final AdCallback callback;
    /**
     * Set by the first finish or error, so onLoaded fires at most once and never after an error.
     */
    private boolean loaded = false;
    private final Context context;

    public CallbackWebViewClient(final AdCallback callback, final Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Returning true keeps the web view from loading the link itself, even when no activity could
     * open it.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent clickedAdIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(clickedAdIntent);
        } catch (ActivityNotFoundException e) {
            // No installed activity opens this link.
            ErrorReporter.report(e);
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!loaded) {
            loaded = true;
            callback.onLoaded();
        }
    }

    /**
     * An error that comes before any finish marks the page as handled, so a later onPageFinished
     * does not call onLoaded.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!loaded) {
            loaded = true;
        }
    }
}
