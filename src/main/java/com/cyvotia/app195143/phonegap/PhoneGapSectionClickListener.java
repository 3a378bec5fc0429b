package com.cyvotia.app195143.phonegap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app195143.config.Section;
import com.cyvotia.app195143.section.SectionClickListener;

/**
 * Section click listener for the PhoneGap tab activity.
 */
public final class PhoneGapSectionClickListener extends SectionClickListener {

	public PhoneGapSectionClickListener(Activity activity, View adView) {
		super(activity, adView);
	}
	
	/**
	 * Phonegap doesn't open sections itself, it returns the chosen position as the
	 * activity result and finishes, so the caller can start the section
	 */
	protected final void openSection(Section section, int position) {
		// The section position is the result code, so position must fit the caller's expected
		// codes.
		activity.setResult(position, new Intent());
		activity.finish();
        activity.overridePendingTransition(0, 0);
	}

}
