/*
 * Hosts PhoneGapActivity as an embedded child activity, starting it through the local activity
 * manager with the group's own extras and showing the child window's decor view as the group's
 * whole content.
 */
package com.cyvotia.app195143.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Activity group that hosts the PhoneGapActivity.
 */
public class PhoneGapActivityGroup extends ActivityGroup {
	
	
	/**
	 * Start the original PhoneGapActivity
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent(this, PhoneGapActivity.class);
		intent.putExtras(this.getIntent().getExtras());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity("PhoneGapActivity", intent);
		View view = w.getDecorView();
		
		this.setContentView(view);
	}

	


}
