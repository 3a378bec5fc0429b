/*
 * Result callback tied to one BaseActivity. Completion posts empty message 10002 to that
 * activity's handler, errors go to ErrorReporter, and progress and success are ignored.
 */
package com.cyvotia.app195143.gallery.callback;

import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;

public final class ActivityImageCallback implements ResultCallback {

    private BaseActivity activity;

    public ActivityImageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(String progress) {
    }

    @Override
    public final void onComplete(Object result, Integer code) {
        // Posting through the handler lets the activity react on the thread that handler runs on.
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onSuccess(Object result, Integer code) {
    }

    @Override
    public final void onError(Exception error, Integer code) {
        ErrorReporter.report(error);
    }
}
