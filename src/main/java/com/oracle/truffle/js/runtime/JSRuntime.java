/*
 * Implements the language's conversions on plain Java values, plus calls to JS functions. toNumber
 * and toBigInt are the base conversions. toIntegerOrInfinity and toLength build on toNumber. call
 * packs the this value in front of the arguments, in the frame layout that JSFunctionObject call
 * targets expect.
 */
package com.oracle.truffle.js.runtime;

import com.oracle.truffle.js.runtime.builtins.JSFunctionObject;
import com.oracle.truffle.js.runtime.objects.Null;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * The abstract operations of the language on JS values: numbers are Integer and Double, BigInts
 * BigInteger, strings String and booleans Boolean.
 */
public final class JSRuntime {

    /**
     * Accepts an optional sign, then digits with an optional point and fraction, or a point
     * followed by digits, then an optional exponent; "1.", ".5" and "-2e3" all match. Only an
     * exact match of the whole string counts.
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    /**
     * A hex, octal or binary literal takes no sign, so "-0x10" matches neither pattern and gives
     * NaN.
     */
    private static final Pattern NON_DECIMAL = Pattern.compile("0([xX][0-9a-fA-F]+|[oO][0-7]+|[bB][01]+)");
    /**
     * 2^53 - 1, the cap that toLength clamps to.
     */
    private static final double MAX_SAFE_INTEGER = 9007199254740991d;

    private JSRuntime() {
    }

    public static Number toNumber(Object value) {
        // BigInteger is itself a Number, so this test must come before the Number branch, or a
        // BigInt would pass as a number.
        if (value instanceof BigInteger) {
            throw Errors.createTypeError("Cannot convert a BigInt value to a number");
        } else if (value instanceof Number) {
            return (Number) value;
        } else if (value == Null.instance) {
            return 0;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        } else if (value instanceof String) {
            // strip drops surrounding whitespace first, so " 42 " gives 42 and an all-blank string
            // gives 0.
            return stringToNumber(((String) value).strip());
        }
        return Double.NaN;
    }

    private static double stringToNumber(String string) {
        if (string.isEmpty()) {
            return 0;
        } else if (string.equals("Infinity") || string.equals("+Infinity")) {
            return Double.POSITIVE_INFINITY;
        } else if (string.equals("-Infinity")) {
            return Double.NEGATIVE_INFINITY;
        } else if (DECIMAL.matcher(string).matches()) {
            return Double.parseDouble(string);
        } else if (NON_DECIMAL.matcher(string).matches()) {
            char prefix = Character.toLowerCase(string.charAt(1));
            // For example, "0x1F" has prefix 'x' and digits "1F" in radix 16, which gives 31.0.
            // The digits are parsed as a BigInteger, so long literals still convert instead of
            // overflowing.
            return new BigInteger(string.substring(2), prefix == 'x' ? 16 : prefix == 'o' ? 8 : 2).doubleValue();
        }
        return Double.NaN;
    }

    public static BigInteger toBigInt(Object value) {
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? BigInteger.ONE : BigInteger.ZERO;
        } else if (value instanceof String) {
            String string = ((String) value).strip();
            try {
                // new BigInteger takes only a sign and decimal digits, so "1.5" or "0x10" throw
                // here and fall through to the TypeError below. Numbers, Null and undefined reach
                // that TypeError as well.
                return string.isEmpty() ? BigInteger.ZERO : new BigInteger(string);
            } catch (NumberFormatException e) {
                // not an integer string: the TypeError below
            }
        }
        throw Errors.createTypeError("Cannot convert " + value + " to a BigInt");
    }

    /**
     * ToNumber, NaN as 0, truncated toward zero; infinities stay.
     */
    public static double toIntegerOrInfinity(Object value) {
        double number = toNumber(value).doubleValue();
        if (Double.isNaN(number)) {
            return 0;
        }
        // Truncates toward zero: -2.7 gives -2 and 2.7 gives 2. Infinities pass through unchanged,
        // because ceil and floor keep them.
        return number < 0 ? Math.ceil(number) : Math.floor(number);
    }

    public static long toLength(Object value) {
        double length = toIntegerOrInfinity(value);
        // For example, -3 gives 0, Infinity gives 2^53 - 1, and "7.9" gives 7.
        return length <= 0 ? 0 : (long) Math.min(length, MAX_SAFE_INTEGER);
    }

    public static boolean isCallable(Object value) {
        return value instanceof JSFunctionObject;
    }

    /**
     * Calls a function with the frame arguments [thisValue, arguments...].
     */
    public static Object call(Object function, Object thisValue, Object... arguments) {
        // call(f, t, a, b) builds the frame arguments [t, a, b]. The cast below throws
        // ClassCastException for anything but a JSFunctionObject, so callers check isCallable
        // first.
        Object[] frameArguments = new Object[arguments.length + 1];
        frameArguments[0] = thisValue;
        System.arraycopy(arguments, 0, frameArguments, 1, arguments.length);
        return ((JSFunctionObject) function).getCallTarget().call(frameArguments);
    }
}
