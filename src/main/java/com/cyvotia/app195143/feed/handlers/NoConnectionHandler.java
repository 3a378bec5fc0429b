/*
 * Shows the no-connection state. Both the error text and the slider text get a fixed message, the
 * spinner gives way to the refresh control, and the view switcher shows the error view with the
 * view id and section from the message.
 */
package com.cyvotia.app195143.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.handler.MessageHandler;

public final class NoConnectionHandler implements MessageHandler {

	@Override
	public final void handleMessage(BaseActivity activity, Message msg) {

		TextView tv = (TextView) activity.findViewById(R.id.slider_text);
		TextView error = (TextView) activity.findViewById(R.id.error_text);

		int viewId = msg.getData().getInt("view");
		String section = msg.getData().getString("section");

		error.setText("No Internet Connection");
		tv.setText("No Internet Connection");

		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);

		// viewId is 0 and section is null when the message carries no such keys.
		ServiceManager.getInstance().getViewSwitcherComponent().showView(R.id.errorview, viewId, section);
	}
}
