package com.welvavia.cbapi.exception;

/**
 * Raised when a product or client id cannot be encoded.
 */
public class IDEncodingException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the cause, so the runtime error raised while writing the id stays available.
     */
    public IDEncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
