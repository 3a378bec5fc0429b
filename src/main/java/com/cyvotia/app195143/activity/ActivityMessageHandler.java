/*
 * Forwards every message delivered to this Handler to the owning BaseActivity's handleMessage, so
 * all message handling lives in the activity itself.
 */
package com.cyvotia.app195143.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	private BaseActivity activity;
	
	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(final Message msg) {
		activity.handleMessage(msg);
	}
}
