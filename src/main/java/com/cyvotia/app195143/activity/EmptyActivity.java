/*
 * Shows only the fortestsonly layout, in the untitled window that BaseActivity sets up.
 */
package com.cyvotia.app195143.activity;

import android.os.Bundle;

import com.cyvotia.app195143.R;

public class EmptyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
