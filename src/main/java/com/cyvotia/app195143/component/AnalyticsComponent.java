package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.logging.AndroidLogger;
import com.cyvotia.app195143.logging.Logger;

public final class AnalyticsComponent extends ComponentBase {
    private AndroidLogger logger;

    public AnalyticsComponent() {
        super();
        this.logger = new AndroidLogger();
    }

    @Override
	protected final boolean initialize(Context context) {
        if(this.logger != null) {
            this.logger.resetLevel();
        }

        return true;
    }

    /**
     * Looks the component up under the ANALYTICS_KEY service key; a lookup that returns another type
     * fails the cast.
     */
    public static final Logger getLogger() {
        return ((AnalyticsComponent)ServiceManager.getInstance().getService(ServiceManager.ANALYTICS_KEY)).logger;
    }
}
