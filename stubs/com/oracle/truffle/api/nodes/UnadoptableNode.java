/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.nodes;

/**
 * A node that is never given a parent, such as an inlined node that lives in its host's fields.
 */
public interface UnadoptableNode {
}
