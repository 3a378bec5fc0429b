/*
 * Runs one LoadRequest off the main thread. The item's load result is stored as its status and
 * passed to the callback's onComplete in the background, then to onSuccess once the task finishes.
 * Any exception from the load is reported and replaced by a fixed error code.
 */
package com.cyvotia.app195143.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app195143.error.ErrorReporter;

/**
 * Runs a single LoadRequest asynchronously
 *
 */
public final class LoadTask extends AsyncTask<LoadRequest, Boolean, Integer> {

    private LoadRequest request = null;


    protected final Integer doInBackground(LoadRequest... requests) {
        return runLoad(requests);

    }


    protected final void onPostExecute(Integer result) {
        if ((this.request != null) && (this.request.getListener() != null)) {
            this.request.getListener().onSuccess(this.request.getCacheable(), result);
        }

    }

    private Integer runLoad(LoadRequest... requests) {
        Integer result;
        try {
            // Only the first request is used; it is kept in a field so onPostExecute can reach the
            // callback.
            this.request = requests[0];
            result = this.request.getCacheable().load(this.request.getContext(), this.request.getListener());
            
            this.request.getCacheable().setStatus(result);
            
            if (this.request.getListener() != null) {
                this.request.getListener().onComplete(this.request.getCacheable(), result);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            result = 268435712;
        }
        
        return result;
    }
}
