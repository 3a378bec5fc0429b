/*
 * Mutable holder for the placement id, ad type, refresh interval and metadata that
 * MillennialAdProvider passes to the MMAdView constructor.
 */
package com.cyvotia.app195143.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig {
    private String apid;
    private String type;
    /**
     * No setter exists, so this stays -1.
     */
    private int refreshInterval = -1;
    private Hashtable metaData;
    private boolean lazyLoad = false;

    public final String getApid() {
        return this.apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final int getRefreshInterval() {
        return this.refreshInterval;
    }

    public final Hashtable getMetaData() {
        return this.metaData;
    }

    /**
     * Keeps the reference it is given, not a copy.
     */
    public final void setMetaData(Hashtable metaData) {
        this.metaData = metaData;
    }

    public final void enableLazyLoad() {
        this.lazyLoad = true;
    }
}
