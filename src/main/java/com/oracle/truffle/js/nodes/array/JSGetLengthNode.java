package com.oracle.truffle.js.nodes.array;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.JSRuntime;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;
import com.oracle.truffle.js.runtime.objects.JSObject;

/**
 * Reads the length of an object.
 */
public final class JSGetLengthNode extends Node {

    private JSGetLengthNode() {
    }

    /**
     * The context is not used; every call returns a new node.
     */
    public static JSGetLengthNode create(JSContext context) {
        return new JSGetLengthNode();
    }

    /**
     * An array's length, or ToLength of an object's "length" property.
     */
    public long executeLong(Object object) {
        if (object instanceof JSArrayObject) {
            return ((JSArrayObject) object).getLength();
        }
        // A non-array must be a JSObject; ToLength clamps the property to an integer from 0 to
        // 2^53-1, so -3 gives 0.
        return JSRuntime.toLength(((JSObject) object).get("length"));
    }
}
