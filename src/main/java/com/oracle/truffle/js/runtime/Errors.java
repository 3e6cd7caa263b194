/*
 * Builds the JSException objects the engine throws. Each message starts with the error's name and
 * a colon, as in "TypeError: not a typed array", and callers tell one kind of error from another
 * by that prefix.
 */
package com.oracle.truffle.js.runtime;

/**
 * Makes the JS errors that the engine throws.
 */
public final class Errors {

    private Errors() {
    }

    public static JSException createTypeError(String message) {
        return new JSException("TypeError: " + message);
    }

    public static JSException createRangeError(String message) {
        return new JSException("RangeError: " + message);
    }

    public static JSException createTypeErrorNotATypedArray() {
        return createTypeError("not a typed array");
    }

    public static JSException createTypeErrorOutOfBoundsTypedArray() {
        return createTypeError("typed array is out of bounds");
    }

    public static JSException createTypeErrorNotAFunction(Object value) {
        // The value is joined by string concatenation, so Null.instance reads as "null".
        return createTypeError(value + " is not a function");
    }
}
