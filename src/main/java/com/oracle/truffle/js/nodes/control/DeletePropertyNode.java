package com.oracle.truffle.js.nodes.control;

import com.oracle.truffle.api.nodes.Node;

/**
 * The delete operator's node. Its strict flag makes a failed delete a TypeError. The elements of
 * a typed array cannot be deleted, so no builtin here deletes through it yet.
 */
public final class DeletePropertyNode extends Node {

    private final boolean strict;

    private DeletePropertyNode(boolean strict) {
        this.strict = strict;
    }

    /**
     * Each call returns a new node with the given strictness.
     */
    public static DeletePropertyNode create(boolean strict) {
        return new DeletePropertyNode(strict);
    }
}
