/*
 * Callback that receives an Android Message together with the BaseActivity it concerns.
 */
package com.cyvotia.app195143.handler;

import android.os.Message;

import com.cyvotia.app195143.activity.BaseActivity;

public interface MessageHandler {

	void handleMessage(BaseActivity activity, Message msg);

}
