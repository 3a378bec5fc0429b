/*
 * An image-load callback that, on completion, sends message 10004 to the hosting activity's
 * handler. Errors are reported, and success and progress are ignored.
 */
package com.cyvotia.app195143.image.callback;

import android.content.Context;

import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.callback.ResultCallback;
import com.cyvotia.app195143.error.ErrorReporter;

public final class ImageCallbackAdapter implements ResultCallback {
	private Context context;
	
	public ImageCallbackAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public void onComplete(Object result, Integer status) {
		// Contexts that are not a BaseActivity, such as an application context, get no message.
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity)context;
			activity.getHandler().sendEmptyMessage(10004);
		}
	}
	
	@Override
	public void onSuccess(Object result, Integer status) {
	}
	
	@Override
	public void onError(Exception e, Integer status) {
		ErrorReporter.report(e);
	}
	
	@Override
	public void onProgress(String message) {
	}
}
