package com.cyvotia.app195143.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * An id one above the highest id among the parent's children, so it clashes with none of them.
	 */
	public static int getNextChildId(View parent) {
		// Starting at 1 gives 1 for an empty or non-group parent; children with NO_ID (-1) add 0
		// and change nothing.
		int id = 1;
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			for (int i = 0; i < group.getChildCount(); i++) {
				id = Math.max(id, group.getChildAt(i).getId() + 1);
			}
		}
		return id;
	}
}
