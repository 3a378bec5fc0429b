/*
 * Final AppException subtype that only passes an optional cause through.
 */
package com.cyvotia.app195143.error;

public final class WrappedAppException extends AppException {
	
	public WrappedAppException() {
		super();
	}
	
	public WrappedAppException(Throwable cause) {
		super(cause);
	}
}
