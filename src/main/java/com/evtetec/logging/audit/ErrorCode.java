package com.evtetec.logging.audit;

import java.util.HashMap;

/**
 * The fixed set of error codes. Each code's text ends in four digits.
 */
public final class ErrorCode {

	private static final HashMap codes = new HashMap();

	public static final ErrorCode DATABASE_SQL_EXCEPTION = new ErrorCode("DB1001");

	private final String code;

	private ErrorCode(String code) {
		this.code = code;
		codes.put(code, this);
	}

	/**
	 * Gives the code whose text matches, e.g. "DB1001"; any other text throws
	 * IllegalArgumentException.
	 */
	public static ErrorCode parse(String code) {
		ErrorCode errorCode = (ErrorCode) codes.get(code);
		if (errorCode == null) {
			throw new IllegalArgumentException("Unknown ErrorCode: " + code);
		}
		return errorCode;
	}

	public String toString() {
		return code;
	}
}
