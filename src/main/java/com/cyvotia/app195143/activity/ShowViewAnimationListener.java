/*
 * Animation listener that makes its view visible as soon as the animation starts, so an animation
 * that brings in a hidden view is actually drawn. End and repeat events need no action.
 */
package com.cyvotia.app195143.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew videoActivity;
	private View view;
	
	ShowViewAnimationListener(VideoViewActivityNew videoActivity, View view) {
		this.videoActivity = videoActivity;
		this.view = view;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	public final void onAnimationEnd(final Animation animation) {
		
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
		// Done at the start rather than the end, because a GONE or INVISIBLE view would not draw
		// the animation's frames.
		view.setVisibility(View.VISIBLE);
	}
}
