/*
 * Hands callers a JSObject for property access and throws a TypeError for undefined and null. Each
 * primitive gets a new object on every call, so two calls with the same string give two different
 * objects.
 */
package com.oracle.truffle.js.nodes.cast;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.Errors;
import com.oracle.truffle.js.runtime.objects.JSObject;
import com.oracle.truffle.js.runtime.objects.Null;
import com.oracle.truffle.js.runtime.objects.Undefined;

/**
 * ToObject: objects as they are; a string an object of its characters and its length; other
 * primitives an object without elements.
 */
public final class JSToObjectNode extends Node {

    private JSToObjectNode() {
    }

    public static JSToObjectNode create() {
        return new JSToObjectNode();
    }

    public JSObject execute(Object value) {
        if (value instanceof JSObject) {
            return (JSObject) value;
        } else if (value == Undefined.instance || value == Null.instance) {
            throw Errors.createTypeError("Cannot convert " + value + " to an object");
        }
        JSObject object = new JSObject();
        if (value instanceof String) {
            String string = (String) value;
            // Example: "ab" gives "0"→"a", "1"→"b" and then length 2. charAt works on UTF-16
            // units, so a character outside the BMP takes two indices.
            for (int i = 0; i < string.length(); i++) {
                object.set(String.valueOf(i), String.valueOf(string.charAt(i)));
            }
            // An empty string skips the loop and still gets length 0.
            object.set("length", string.length());
        }
        return object;
    }
}
