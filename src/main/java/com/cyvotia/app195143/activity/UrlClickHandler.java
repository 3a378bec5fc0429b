/*
 * Opens a clicked link through IntentUtils.openUrl. When that call reports that the URL was not
 * processed, the localized link-error dialog is shown instead, so the user is not left without any
 * feedback.
 */
package com.cyvotia.app195143.activity;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.util.DialogUtils;
import com.cyvotia.app195143.web.IntentUtils;
import com.cyvotia.app195143.web.UrlHandler;

final class UrlClickHandler implements UrlHandler {
	/** Activity. */
	private WebViewActivity activity;
	
	UrlClickHandler(final WebViewActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app195143.web.UrlHandler#handle(java.lang.String)
	 */
	public final void handle(final String url) {
		final boolean processed = IntentUtils.openUrl(activity, url);
		if (!processed) {
			DialogUtils.showError(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}
