/*
 * Adds success, error and completion callbacks to progress reporting, each one carrying an integer
 * status code.
 */
package com.cyvotia.app195143.callback;

public interface ResultCallback extends ProgressListener {
	void onSuccess(final Object result, final Integer status);
	void onError(final Exception e, final Integer status);
	void onComplete(final Object result, final Integer status);
}
