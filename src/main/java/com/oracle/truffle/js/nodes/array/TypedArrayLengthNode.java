package com.oracle.truffle.js.nodes.array;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;

/**
 * A typed array's length: its element count, 0 when it is out of bounds. Inlined into its host.
 */
public abstract class TypedArrayLengthNode extends Node {

    /**
     * The node argument is the host whose fields hold the inlined state.
     */
    public abstract int execute(Node node, JSTypedArrayObject typedArray, JSContext context);

    static int doInBounds(JSTypedArrayObject typedArray) {
        return typedArray.getLength();
    }

    /**
     * An out-of-bounds array reads as length 0 instead of throwing.
     */
    static int doOutOfBounds(JSTypedArrayObject typedArray) {
        return 0;
    }
}
