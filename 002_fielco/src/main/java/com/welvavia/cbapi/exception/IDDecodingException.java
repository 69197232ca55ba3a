package com.welvavia.cbapi.exception;

/**
 * Raised when a product or client id cannot be decoded.
 */
public class IDDecodingException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the cause, so the underlying Base64 or JSON error stays available to the caller.
     */
    public IDDecodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
