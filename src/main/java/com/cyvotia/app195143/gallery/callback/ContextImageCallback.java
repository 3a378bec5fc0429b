/*
 * Result callback holding a plain Context. On completion it posts empty message 10005 to the
 * handler when that context is a BaseActivity. It reports errors through ErrorReporter and ignores
 * progress and success.
 */
package com.cyvotia.app195143.gallery.callback;

import android.content.Context;

import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;

public final class ContextImageCallback implements ResultCallback {

    private Context context;

    public ContextImageCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onProgress(String progress) {
    }

    @Override
    public final void onComplete(Object result, Integer code) {
        // Any other Context, such as an application context, gets no notification on completion.
        if(context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onSuccess(Object result, Integer code) {
    }

    @Override
    public final void onError(Exception error, Integer code) {
        ErrorReporter.report(error);
    }
}
