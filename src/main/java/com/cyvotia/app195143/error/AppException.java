package com.cyvotia.app195143.error;

/**
 * Base exception class used inside the framework.
 */
public class AppException extends Exception {

	/**
	 * Checked exception; callers must catch or declare it.
	 */
	public AppException() {
		super();
	}
	
	public AppException(Throwable cause) {
		super(cause);
	}

}
