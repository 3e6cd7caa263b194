package com.oracle.truffle.js.nodes;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

/**
 * A node that evaluates to a JS value in a frame.
 */
public abstract class JavaScriptNode extends Node {

    /**
     * Subclasses read what they need from the frame, such as its arguments.
     */
    public abstract Object execute(VirtualFrame frame);
}
