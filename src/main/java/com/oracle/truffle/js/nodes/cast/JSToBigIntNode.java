/*
 * Wraps JSRuntime.toBigInt in a node made by create(); it holds no state, so each call simply
 * converts its argument.
 */
package com.oracle.truffle.js.nodes.cast;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSRuntime;

import java.math.BigInteger;

/**
 * ToBigInt.
 */
public final class JSToBigIntNode extends Node {

    private JSToBigIntNode() {
    }

    public static JSToBigIntNode create() {
        return new JSToBigIntNode();
    }

    public BigInteger execute(Object value) {
        return JSRuntime.toBigInt(value);
    }
}
