package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.js.runtime.JSContext;

/**
 * Views on an ArrayBuffer. Typed arrays are the only views of this engine.
 */
public final class JSArrayBufferView {

    private JSArrayBufferView() {
    }

    public static boolean isJSArrayBufferView(Object obj) {
        // Any JSTypedArrayObject counts, whether its buffer is detached or not.
        return obj instanceof JSTypedArrayObject;
    }

    /**
     * A view is out of bounds once its buffer is detached. Buffers have a fixed length, so a view
     * that fitted at its creation fits for as long as the buffer is attached.
     */
    public static boolean isOutOfBounds(JSTypedArrayObject typedArray, JSContext context) {
        // The context is not consulted; only the detached flag decides.
        return typedArray.getArrayBuffer().isDetached();
    }
}
