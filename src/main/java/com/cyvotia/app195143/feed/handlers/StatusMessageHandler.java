/*
 * Ends a load with a dialog: the spinner is hidden, the refresh control is shown, and the bundle's
 * text is displayed through DialogUtils.showError.
 */
package com.cyvotia.app195143.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.handler.MessageHandler;
import com.cyvotia.app195143.util.DialogUtils;

public final class StatusMessageHandler implements MessageHandler {

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		// Unlike in FeedLoadedHandler, these views are looked up in the whole activity rather than
		// in a section view.
		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		DialogUtils.showError(activity, msg.getData().getString("text"));
	}
}
