/*
 * Static pass-throughs to one log4j Logger named after this class, so both methods share its level
 * and appenders.
 */
package com.evtetec.logging;

import org.apache.log4j.Logger;

/**
 * Logs the program's own messages through log4j.
 */
public class SystemLogger {

	private static final Logger logger = Logger.getLogger(SystemLogger.class);

	public static void debug(String message) {
		logger.debug(message);
	}

	public static void error(String message, Throwable th) {
		logger.error(message, th);
	}
}
