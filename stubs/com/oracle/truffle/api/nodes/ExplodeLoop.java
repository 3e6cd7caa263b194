/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.nodes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Asks a compiler to unroll the loops of a method. Without a compiler it changes nothing.
 */
@Target(ElementType.METHOD)
public @interface ExplodeLoop {
}
