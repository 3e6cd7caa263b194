/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.dsl;

/**
 * Marks a method that never returns the default value (null) of its type.
 */
public @interface NeverDefault {
}
