/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.dsl;

public final class DSLSupport {

    private DSLSupport() {
    }

    /**
     * Marks a node that holds the cached data of one specialization instance.
     */
    public interface SpecializationDataNode {
    }

    /**
     * The constants of an enum, indexed by ordinal.
     */
    public static Enum<?>[] lookupEnumConstants(Class<? extends Enum<?>> enumClass) {
        return enumClass.getEnumConstants();
    }
}
