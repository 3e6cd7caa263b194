package com.oracle.truffle.js.nodes;

import com.oracle.truffle.js.runtime.builtins.JSArrayBufferView;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;

/**
 * Guards of the specializing nodes.
 */
public final class JSGuards {

    /**
     * Holds only static guards, so it is never instantiated.
     */
    private JSGuards() {
    }

    public static boolean isJSArrayBufferView(Object value) {
        return JSArrayBufferView.isJSArrayBufferView(value);
    }

    /**
     * A fast array is one without holes.
     */
    public static boolean isJSFastArray(JSArrayObject array) {
        // Any single hole makes the array not fast, whatever its length.
        return !array.hasHoles();
    }
}
