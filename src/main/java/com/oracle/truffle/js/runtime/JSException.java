package com.oracle.truffle.js.runtime;

/**
 * A JS error thrown by the engine. The message starts with the error's name.
 */
public final class JSException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only code in this package, here Errors, creates one.
     */
    JSException(String message) {
        super(message);
    }
}
