/*
 * Handles taps in the section list: closes the sliding drawer if present, rebinds the ad when
 * there is one, then opens the tapped section. openSection navigates using the section's type, URL
 * and title, and subclasses can replace it.
 */
package com.cyvotia.app195143.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.activity.BaseActivity;
import com.cyvotia.app195143.component.ViewSwitcherComponent;
import com.cyvotia.app195143.config.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for click actions on the section list.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {
	
	protected Activity activity;
	private List sections;
	private View adView;
	
	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		// Built the same way as SectionAdapter's list, so a clicked position maps to the same
		// section the row displays.
		sections = new ArrayList(ServiceManager.getInstance()
										.getConfigComponent()
										.getConfig()
										.getModules()
										.values());
		this.adView = adView;
	}

	public void onItemClick(AdapterView listView, View view, int position, long id) {
		SlidingDrawer drawer = (SlidingDrawer)activity.findViewById(R.id.slider);
		if (drawer != null) {
			drawer.close();
		}
		
		if (adView != null) {
			ServiceManager.getInstance().getAdsComponent().bindAd(adView, null);
		}
		
		openSection((Section)sections.get(position), position);
	}

	/**
	 * Open a particular section
	 * 
	 * @param section the section to open
	 * @param position the position of the section in the list
	 */
	protected void openSection(Section section, int position) {
		int viewId = ViewSwitcherComponent.getViewId(section.getType());
		// Casts the activity to BaseActivity; a listener created with any other Activity fails
		// here with ClassCastException unless openSection is overridden.
		ServiceManager.getInstance().getNavigationComponent().open((BaseActivity)activity, section.getUrl(), section.getTitle(), viewId);
	}
}
