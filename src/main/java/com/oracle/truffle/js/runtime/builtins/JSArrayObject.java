package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.js.runtime.objects.JSObject;

import java.util.Arrays;

/**
 * A JS array. Its elements are dense; a null element is a hole.
 */
public final class JSArrayObject extends JSObject {

    private final Object[] elements;

    private JSArrayObject(Object[] elements) {
        this.elements = elements;
    }

    public static JSArrayObject create(Object... elements) {
        // The arguments are copied, so later changes to the caller's array do not show here.
        return new JSArrayObject(elements.clone());
    }

    public int getLength() {
        return elements.length;
    }

    /**
     * The element at an index, or null for a hole or an index past the end.
     */
    public Object getElement(long index) {
        // Any index below the length is cast to int; a negative index throws
        // ArrayIndexOutOfBoundsException.
        return index < elements.length ? elements[(int) index] : null;
    }

    public boolean hasHoles() {
        return Arrays.asList(elements).contains(null);
    }
}
