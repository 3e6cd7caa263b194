/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.nodes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A node of a tree. A child stored in a field marked {@link Child} is adopted through
 * {@link #insert}.
 */
public abstract class Node {

    private Node parent;

    @Target(ElementType.FIELD)
    public @interface Child {
    }

    /**
     * Makes this node the parent of the new child, unless the child cannot be adopted, and
     * returns the child.
     */
    public final <T extends Node> T insert(T newChild) {
        // Grandchildren stay unadopted, unlike the framework.
        if (newChild != null && !(newChild instanceof UnadoptableNode)) {
            ((Node) newChild).parent = this;
        }
        return newChild;
    }
}
