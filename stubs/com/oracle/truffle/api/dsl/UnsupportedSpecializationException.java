/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.dsl;

import com.oracle.truffle.api.nodes.Node;

import java.util.Arrays;

/**
 * Thrown by a node that has no specialization for the values it was given.
 */
public final class UnsupportedSpecializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Drops node and values; the framework keeps them.
     */
    public UnsupportedSpecializationException(Node node, Node[] suppliedNodes, Object... suppliedValues) {
        super("Unexpected values provided for " + node.getClass().getName() + ": " + Arrays.toString(suppliedValues));
    }
}
