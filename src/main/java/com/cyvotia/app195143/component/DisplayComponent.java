/*
 * Captures the default display's metrics and the context's resources once at start. A later
 * rotation or configuration change is not reflected until the component is stopped and started
 * again.
 */
package com.cyvotia.app195143.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayComponent extends ComponentBase {
    private DisplayMetrics metrics;
    private Resources resources;

    public DisplayComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        this.metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.metrics);
        this.resources = context.getResources();
        return true;
    }

    /**
     * Null until start has run; stop leaves the old values in place.
     */
    public final DisplayMetrics getMetrics() {
        return this.metrics;
    }
    public final Resources getResources() {
        return this.resources;
    }
}
