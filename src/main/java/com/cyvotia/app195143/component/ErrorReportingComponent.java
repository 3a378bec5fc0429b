/*
 * Sets up crash and error reporting. Start caches the Flurry id and initializes Crittercism with
 * the id, key and secret from the settings. The Flurry session opens in onEnter and closes in
 * onExit. Every Flurry call depends on the flurry.enabled setting, and reportError and onExit also
 * need a session that onEnter opened, tracked in flurryStarted.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.config.PropertiesConfig;
import com.cyvotia.app195143.util.StackTraceUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

public final class ErrorReportingComponent extends ComponentBase {
    private String flurryId;
    private static final ErrorReportingComponent INSTANCE = new ErrorReportingComponent();
    private boolean flurryStarted;

    public ErrorReportingComponent() {
        super();
        this.flurryId = null;
        this.flurryStarted = false;
    }

    @Override
	protected final boolean initialize(Context context) {
        this.getFlurryId();
        String crittercismId = ServiceManager.getInstance().getConfigComponent().getSettings().getString("crittercism.id");
        String crittercismKey = ServiceManager.getInstance().getConfigComponent().getSettings().getString("crittercism.key");
        String crittercismSecret = ServiceManager.getInstance().getConfigComponent().getSettings().getString("crittercism.secret");
        Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
        return true;
    }

    public final void reportError(Throwable t) {
        if(ErrorReportingComponent.isFlurryEnabled() && (this.flurryStarted)) {
            String message = t.getMessage();
            if(message == null) {
                // An exception without a message is reported under its simple class name, e.g. an
                // IOException with no message is sent as "IOException".
                message = t.getClass().getSimpleName();
            }

            String stackTrace = StackTraceUtils.getStackTraceString(t);
            // Only the first 255 characters of the trace are sent, so a 1,000-character trace is
            // cut to characters 0 through 254.
            if(stackTrace != null && stackTrace.length() > 255) {
                stackTrace = stackTrace.substring(0, 255);
            }

            FlurryAgent.onError(message, stackTrace, t.getClass().getSimpleName());
        }
    }

    @Override
	public final void onEnter(Context context) {
        super.onEnter(context);
        if(ErrorReportingComponent.isFlurryEnabled()) {
            AnalyticsComponent.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(context, this.getFlurryId());
            // Marks the session open so reportError and onExit know Flurry was started.
            this.flurryStarted = true;
        }
    }

    @Override
	public final void onExit(Context context) {
        super.onExit(context);
        if(ErrorReportingComponent.isFlurryEnabled() && (this.flurryStarted)) {
            AnalyticsComponent.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);
            this.flurryStarted = false;
        }
    }

    private String getFlurryId() {
        // Read from the settings on first use, then cached for the life of this object, including
        // across stop.
        if(this.flurryId == null) {
            this.flurryId = ServiceManager.getInstance().getConfigComponent().getSettings().getString("flurry.id");
        }

        return this.flurryId;
    }

    private static boolean isFlurryEnabled() {
        PropertiesConfig settings = ServiceManager.getInstance().getConfigComponent().getSettings();
        // Returns false when settings are not loaded, before the config component starts or after
        // it stops, so the hooks above need no null check.
        return settings == null ? false : settings.getBoolean("flurry.enabled");
    }
}
