package com.cyvotia.app195143.util;

import com.cyvotia.app195143.ServiceManager;

public final class DensityUtils {

	private DensityUtils() {
	}

	/**
	 * Converts density-independent pixels to pixels with the metrics the display component captured.
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
		// rather than 4.
		return (int) (dp * ServiceManager.getInstance().getDisplayComponent().getMetrics().density + 0.5f);
	}
}
