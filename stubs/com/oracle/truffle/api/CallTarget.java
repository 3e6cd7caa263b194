/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api;

/**
 * Something that can be called with arguments, such as the target of a root node.
 */
public interface CallTarget {

    Object call(Object... arguments);
}
