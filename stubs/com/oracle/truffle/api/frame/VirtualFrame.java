/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.frame;

/**
 * The frame of one call: it holds the arguments that the call target was called with.
 */
public interface VirtualFrame {

    Object[] getArguments();
}
