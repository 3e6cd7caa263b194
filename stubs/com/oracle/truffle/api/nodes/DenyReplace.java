/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.nodes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a node class whose instances must not be replaced in the tree.
 */
@Target(ElementType.TYPE)
public @interface DenyReplace {
}
