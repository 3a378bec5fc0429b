/*
 * Picks the cache directory strategy once at start: an ExternalCacheDir on devices newer than API
 * level 7 (ECLAIR_MR1), otherwise a DefaultCacheDir. The null check keeps the first choice across
 * repeated starts, and stop clears it so the next start chooses again. getCacheDirProvider returns
 * null before start and after stop.
 */
package com.cyvotia.app195143.component;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app195143.cache.CacheDirProvider;
import com.cyvotia.app195143.cache.DefaultCacheDir;
import com.cyvotia.app195143.cache.ExternalCacheDir;

public final class CompatComponent extends ComponentBase {
    private CacheDirProvider cacheDirProvider;

    public CompatComponent() {
        super();
    }

    @Override
	protected final boolean initialize(Context context) {
        if(this.cacheDirProvider == null) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                this.cacheDirProvider = new ExternalCacheDir();
            }
            else {
                this.cacheDirProvider = new DefaultCacheDir();
            }
        }

        return true;
    }

    @Override
	protected final void cleanup(Context context) {
        this.cacheDirProvider = null;
    }

    public final CacheDirProvider getCacheDirProvider() {
        return this.cacheDirProvider;
    }
}
