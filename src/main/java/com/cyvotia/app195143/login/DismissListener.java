/*
 * Dismisses the dialog whose button was clicked; LoginActivity attaches it as the neutral button
 * of its failure dialog.
 */
package com.cyvotia.app195143.login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;
	
	DismissListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
