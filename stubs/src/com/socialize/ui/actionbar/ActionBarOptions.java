// Stand-in for the Socialize SDK (com.socialize.ui.actionbar.ActionBarOptions): the SDK is not
// served on Maven Central. Options for SocializeUI.showActionBar: whether the content is wrapped in
// a ScrollView.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	private boolean addScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}

	public boolean isAddScrollView() {
		return addScrollView;
	}
}
