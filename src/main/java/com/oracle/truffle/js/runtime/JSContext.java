package com.oracle.truffle.js.runtime;

/**
 * The engine context that every builtin node is created with. The typed-array builtins keep no
 * engine-wide state in it.
 */
public final class JSContext {
}
