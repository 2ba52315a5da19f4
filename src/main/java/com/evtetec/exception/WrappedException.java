package com.evtetec.exception;

import com.evtetec.logging.audit.ErrorCode;

/**
 * The checked exception of the whole tree. It can carry a root exception, kept as its cause, and
 * an ErrorCode.
 */
public class WrappedException extends Exception {

	private ErrorCode errorCode = null;

	public WrappedException(String message) {
		super(message);
	}

	public WrappedException(String message, ErrorCode error) {
		super(message);
		this.errorCode = error;
	}

	public WrappedException(String message, Throwable rootException) {
		super(message, rootException);
	}

	public WrappedException(String message, Throwable rootException, ErrorCode error) {
		super(message, rootException);
		this.errorCode = error;
	}

	/**
	 * The class name and message, then the ErrorCode in brackets where one was given, then the
	 * root exception.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		if (errorCode != null) {
			s.append(" [").append(errorCode).append("]");
		}
		if (getCause() != null) {
			s.append(" caused by: ").append(getCause());
		}
		return s.toString();
	}
}
