/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.dsl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names the class that a node class was made for.
 */
@Target(ElementType.TYPE)
public @interface GeneratedBy {
    Class<?> value();
}
