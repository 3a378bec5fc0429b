package com.cyvotia.app195143.error;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.logging.Logger;

public final class ErrorReporter {
	
	/**
	 * Passes the error to the error reporting component when present, then logs it or, with no logger, prints
	 * the stack trace.
	 */
	public static final void report(final Throwable t) {
		
		if (ServiceManager.getInstance().getErrorReportingComponent() != null) {
			ServiceManager.getInstance().getErrorReportingComponent().reportError(t);
		}
		
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.error(t.getMessage(), t);
		}
		else {
			t.printStackTrace();
		}
	}
	
	public static final void logError(final String msg, final Throwable t) {
		// Like report, prints the stack trace when there is no logger.
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.warn(msg, t);
		}
		else {
			t.printStackTrace();
		}
	}
	
	public static final void logWarning(final String msg, final Throwable t) {
		// For example, msg "Load" and cause message "timeout" give "Load:timeout".
		final StringBuilder sb = new StringBuilder(msg)
										.append(":")
										.append(t.getMessage());
		final Logger logger = AnalyticsComponent.getLogger();
		if (logger != null) {
			logger.warn(sb.toString());
		}
		else {
			t.printStackTrace();
		}
	}

}
