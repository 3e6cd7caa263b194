/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;

/**
 * Makes library nodes of one library class.
 */
public final class LibraryFactory<T extends Node> {

    private final Class<T> libraryClass;

    private LibraryFactory(Class<T> libraryClass) {
        this.libraryClass = libraryClass;
    }

    public static <T extends Node> LibraryFactory<T> resolve(Class<T> libraryClass) {
        return new LibraryFactory<>(libraryClass);
    }

    /**
     * A library node that serves any receiver. With no compiler there is nothing to cache per
     * receiver, so the limit changes nothing.
     */
    public T createDispatched(int limit) {
        try {
            return libraryClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
