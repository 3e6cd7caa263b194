package com.oracle.truffle.js.nodes.function;

/**
 * One builtin function, by its name.
 */
public final class JSBuiltin {

    private final String name;

    public JSBuiltin(String name) {
        // The name is stored as given; null and empty names are not checked.
        this.name = name;
    }
}
