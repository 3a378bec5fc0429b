/*
 * Shared medium-date, short-time format in the default locale.
 */
package com.cyvotia.app195143.util;

import java.text.DateFormat;

public final class DateFormats {

	public static final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

	private DateFormats() {
	}
}
