/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.nodes;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.frame.VirtualFrame;

/**
 * The root of a tree that can be called. Its call target makes a frame holding the arguments
 * and runs {@link #execute} on it.
 */
public abstract class RootNode extends Node {

    private CallTarget callTarget;

    public abstract Object execute(VirtualFrame frame);

    public final CallTarget getCallTarget() {
        if (callTarget == null) {
            callTarget = arguments -> execute(() -> arguments);
        }
        return callTarget;
    }
}
