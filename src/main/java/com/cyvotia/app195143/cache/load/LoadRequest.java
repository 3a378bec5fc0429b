/*
 * Carries the item to load, the callback to notify and the Context to load with from QueuedCache
 * to a LoadTask; no shown code changes the fields after construction.
 */
package com.cyvotia.app195143.cache.load;

import android.content.Context;

import com.cyvotia.app195143.callback.ResultCallback;

/**
 * Encapsulates a Cacheable load request to be used by a LoadTask
 *
 */
public final class LoadRequest {

    private ResultCallback listener;
    private Loadable cacheable;
    private Context context;

    public LoadRequest(Loadable cacheable, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        this.cacheable = cacheable;
        this.context = context;
    }

    /**
     * This form leaves every field null.
     */
    public LoadRequest() {
    }


    public final ResultCallback getListener() {
        return this.listener;
    }


    public final Loadable getCacheable() {
        return this.cacheable;
    }


    public final Context getContext() {
        return this.context;
    }
}
