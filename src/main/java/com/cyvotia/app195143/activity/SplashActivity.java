/*
 * Starts the app's components, then either opens the next screen at once or shows a splash screen
 * while the current or home feed loads. When a splash url is configured, the feed load and a
 * daemon DelayedNavigationThread given the maximum delay both receive the same SplashCallback.
 * When load message 10001 arrives, handleMessage waits out any remainder of the minimum delay and
 * then navigates. Any setup failure skips the splash and navigates directly.
 */
package com.cyvotia.app195143.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.AppConfig;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.history.HistoryEntry;
import com.cyvotia.app195143.login.LoginActivity;
import com.cyvotia.app195143.util.StringUtils;

/**
 * The starting activity for this app. Shows the splash screen, then opens the
 * login screen or the MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Time the splash layout was shown; the minimum delay in handleMessage is measured from it.
     */
    long startTime;
    boolean minDelayDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        minDelayDone = false;
        try {
            // Components start in this order before anything below reads config or navigation
            // state.
            ServiceManager.getInstance().getAnalyticsComponent().start(this);
            ServiceManager.getInstance().getConfigComponent().start(this);
            ServiceManager.getInstance().getNavigationComponent().start(this);
            ServiceManager.getInstance().getCompatComponent().start(this);
            ServiceManager.getInstance().getImageCacheComponent().start(this);
            ServiceManager.getInstance().getDatabaseComponent().start(this);
            ServiceManager.getInstance().getFeedComponent().start(this);

            AnalyticsComponent.getLogger().debug("Splash Activity Starting");
            getWindow().setWindowAnimations(0);

            if (!StringUtils.isNullString(ServiceManager.getInstance().getConfigComponent().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);
                startTime = System.currentTimeMillis();

                // Defaults to 5000 ms when splash.max.ms is not set.
                int maxDelay = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("splash.max.ms", 5 * 1000);

                HistoryEntry history = ServiceManager.getInstance().getNavigationComponent().getCurrent();

                // Preloads the feed of the navigation component's current entry, falling back to
                // the home section url.
                final String feedUrl = (history != null) ? history.url : ServiceManager.getInstance().getConfigComponent().getConfig().getHomeSection().getUrl();

                SplashCallback callback = new SplashCallback(this);
                ServiceManager.getInstance().getFeedComponent().getFeedStore().load(feedUrl, callback);

                DelayedNavigationThread delayThread = new DelayedNavigationThread(this, maxDelay, callback);
                // As a daemon, the thread does not keep the process alive on its own.
                delayThread.setDaemon(true);
                delayThread.start();

            } else {
                navigateToNext();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            navigateToNext();
        }

    }

    /**
     * Each branch finishes the splash after starting the next activity, and passing 0, 0 to
     * overridePendingTransition right after finish turns off the exit animation.
     */
    final void navigateToNext() {

        AnalyticsComponent.getLogger().debug("Splash screen going to main...");

        final AppConfig config = ServiceManager.getInstance().getConfigComponent().getConfig();
        // With login on, the login screen opens first; otherwise MainActivity opens
        // directly.
        if (config.isLoginEnabled()) {
            final String loginUrl = config.getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app195143.UiExtra.URL", loginUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    final protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 10001:
            try {
                minDelayDone = true;
                // Example with the default 3000 ms: a message 1200 ms after startTime sleeps 1800
                // ms, while one at 3500 ms does not sleep.
                int minDelay = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("splash.min.ms", 3 * 1000);
                long endTime = System.currentTimeMillis();
                long diff = endTime - startTime;
                if (diff < minDelay) {
                    try {
                        Thread.sleep(minDelay - diff);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // Runs even if reading the setting fails, so a failure while waiting still leads
                // to the next screen.
                navigateToNext();
            }
        }

    }
}
