package com.evtetec.stats;

import com.evtetec.exception.WrappedException;
import com.evtetec.logging.audit.ErrorCode;

/**
 * StatsException extends WrappedException and is used throughout the stats package.
 */
public class StatsException extends WrappedException {

    /**
     * StatsException
     *
     * Construct an Exception with message.
     */
    public StatsException(String message) {
        // Every constructor passes its arguments unchanged to WrappedException. This type adds no
        // state; it lets callers catch stats failures apart from other wrapped errors.
        super(message);
    }

    /**
     * StatsException
     *
     * Construct an Exception with message and ErrorCode.
     */
    public StatsException(String message, ErrorCode error) {
        super(message, error);
    }

    /**
     * StatsException
     *
     * Construct an exception with a root exception.
     */
    public StatsException(String message, Throwable rootException) {
        super(message, rootException);
    }


    /**
     * StatsException
     *
     * Construct an exception with a root exception and ErrorCode.
     */
    public StatsException(String message, Throwable rootException, ErrorCode error) {
        super(message, rootException, error);
    }
}
