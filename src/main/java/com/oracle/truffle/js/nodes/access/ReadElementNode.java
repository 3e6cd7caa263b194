package com.oracle.truffle.js.nodes.access;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;
import com.oracle.truffle.js.runtime.objects.JSObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

/**
 * Reads an element of an object by index.
 */
public final class ReadElementNode extends Node {

    private ReadElementNode() {
    }

    /**
     * The context is not used; every call returns a new node.
     */
    public static ReadElementNode create(JSContext context) {
        return new ReadElementNode();
    }

    /**
     * An array's element (undefined for a hole or past the end), or an object's property by its
     * index key.
     */
    public Object executeWithTargetAndIndex(Object target, long index) {
        if (target instanceof JSArrayObject) {
            Object element = ((JSArrayObject) target).getElement(index);
            // A null element stands for a hole or an index past the end; both read as undefined.
            return element == null ? Undefined.instance : element;
        }
        // A non-array target must be a JSObject, or the cast throws; the key is the decimal index,
        // e.g. 5 reads "5".
        return ((JSObject) target).get(String.valueOf(index));
    }
}
