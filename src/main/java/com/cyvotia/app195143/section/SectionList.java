/*
 * Wires the section ListView in the given activity to a new SectionAdapter and the supplied click
 * listener; the adapter is kept in a static field and replaced on each call.
 */
package com.cyvotia.app195143.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app195143.R;

/**
 * List of sections this application has.
 */
public final class SectionList {
	
	private static SectionAdapter sectionAdapter;
	
	public static final void setupSectionList(Activity activity, SectionClickListener  clickListener) {

		ListView listView = (ListView)activity.findViewById(R.id.section_list);
		sectionAdapter = new SectionAdapter(activity);
		listView.setAdapter(sectionAdapter);
		listView.setOnItemClickListener(clickListener);
	}
}
