/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public final class CompilerDirectives {

    private CompilerDirectives() {
    }

    /**
     * Marks a field (or, with dimensions, the elements of an array field) as constant for
     * compiled code.
     */
    @Target(ElementType.FIELD)
    public @interface CompilationFinal {
        int dimensions() default -1;
    }

    /**
     * There is no compiler here, so there is no compiled code to leave and nothing to invalidate.
     */
    public static void transferToInterpreterAndInvalidate() {
    }
}
