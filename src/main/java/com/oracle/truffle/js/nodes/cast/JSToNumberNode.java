/*
 * Wraps JSRuntime.toNumber in a node made by create(); it holds no state and returns whatever
 * Number that call gives.
 */
package com.oracle.truffle.js.nodes.cast;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSRuntime;

/**
 * ToNumber.
 */
public final class JSToNumberNode extends Node {

    private JSToNumberNode() {
    }

    public static JSToNumberNode create() {
        return new JSToNumberNode();
    }

    public Number execute(Object value) {
        return JSRuntime.toNumber(value);
    }
}
