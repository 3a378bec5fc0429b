/*
 * Shows a load failure. The error view gets text built from the result code and the slider gets a
 * fixed headline. The spinner is swapped for the refresh control, and the view switcher shows the
 * error view along with the failed view id and section.
 */
package com.cyvotia.app195143.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.handler.MessageHandler;

public final class FeedErrorHandler implements MessageHandler {

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		TextView tv = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);

		// Bundle lookups give 0 or null when the message lacks the key.
		int result = msg.getData().getInt("result");
		int viewId = msg.getData().getInt("view");
		String section = msg.getData().getString("section");

		error.setText(ErrorMessages.describe(activity, result));

		tv.setText("Aw Snap!");

		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);

		ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.errorview, viewId, section);
	}
}
