/*
 * Formats an Android Address as one line.
 */
package com.cyvotia.app195143.util;

import android.location.Address;

public final class AddressUtils {

	private AddressUtils() {
	}

	/**
	 * Joins the address lines with ", ".
	 */
	public static String formatAddress(Address address) {
		StringBuilder sb = new StringBuilder();
		// Inclusive bound; the index is -1 without lines, giving an empty string.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}
}
