package com.cyvotia.app195143.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once the animation ends, so it stays visible while animating out; the mirror of
 * ShowViewAnimationListener.
 */
final class HideViewAnimationListener implements Animation.AnimationListener {
	/**
	 * Held but never read here.
	 */
	private Activity activity;
	private View view;
	
	HideViewAnimationListener(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	public final void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the view also stops taking up layout space once hidden.
		view.setVisibility(View.GONE);
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	public final void onAnimationStart(final Animation animation) {
		
	}
}
