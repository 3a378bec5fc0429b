/*
 * Builds the PhoneGap screen: a single tab running PhoneGapActivityGroup with this activity's
 * extras, an optional ad bar, and the section list. The ad view in adView is shared with
 * AdViewAttacher, which adds it to the layout once loaded, and with the section click listener;
 * onDestroy detaches and destroys it.
 */
package com.cyvotia.app195143.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app195143.R;
import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.section.SectionList;

/**
 * Main TabActivity for running a Phonegap application.
 */
public class PhoneGapTabActivity extends TabActivity {

	/**
	 * Package-visible so AdViewAttacher can add it to the layout; stays null when ads are
	 * disabled.
	 */
	View adView;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
    	// Must come before setContentView, because Android rejects window features requested after
    	// content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.phonegap_view);
    	getWindow().setWindowAnimations(0);
    	final Bundle extras = getIntent().getExtras();
    	
    	// The optional "section" extra becomes the sliding drawer's label text.
    	final String section = extras.getString("section");
    	
    	if (section != null) {
    		TextView sliderText = (TextView)findViewById(R.id.slider_text);
    		sliderText.setText(section);
    	}
    	
        TabHost tabHost = getTabHost();                           // The activity TabHost
        TabHost.TabSpec spec;                                     // TabSpec for the single tab
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());

        spec = tabHost.newTabSpec("PhoneGapActivityGroup")
                      .setIndicator("PhoneGapActivityGroup",
                                    getResources().getDrawable(R.drawable.icon))
                      .setContent(intent);
        tabHost.addTab(spec);
        
        tabHost.setCurrentTab(0);
        
        //Setup the ads and such
        LinearLayout layout = (LinearLayout)findViewById(R.id.ad_marker);
    	
        if (ServiceManager.getInstance().getAdsComponent().getAdsEnabled() == true) {
    		// The ad is bound with the attacher, so the layout receives the view and turns visible
    		// only when onLoaded fires.
    		adView = ServiceManager.getInstance().getAdsComponent().createAdView(this, layout);
    		AdViewAttacher attacher = new AdViewAttacher(this, layout); 
    		ServiceManager.getInstance().getAdsComponent().bindAd(adView, attacher);
    	}
        
        // Gets adView even when it is null; the listener then skips rebinding the ad on clicks.
        SectionList.setupSectionList(this, new PhoneGapSectionClickListener(this, adView));
    }
    
    protected void onDestroy() {
    	if (adView != null) {
    		ViewGroup grp = (ViewGroup)adView.getParent();
    		// An ad that never finished loading was never added to a parent.
    		if (grp != null) {
    			grp.removeView(adView);
    		}
    		
    		// WebView.destroy is called only after the view has been detached from its parent, as
    		// WebView requires.
    		if (adView instanceof WebView) {
    			((WebView)adView).destroy();
    		}
    		adView = null;
    	}
    	super.onDestroy();
    }
    
    
    public void onBackPressed() { 
        // Finishes with a zero transition so the screen closes without animation instead of the
        // default back handling.
        finish();
        overridePendingTransition(0, 0);
    }
    
    
}
