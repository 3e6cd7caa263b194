package com.oracle.truffle.js.nodes.function;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.js.nodes.JavaScriptNode;

/**
 * The root of a JS function: it runs its body in the call's frame.
 */
public final class FunctionRootNode extends RootNode {

    @Child private JavaScriptNode body;

    public FunctionRootNode(JavaScriptNode body) {
        // insert adopts the body as this root's child, so the node tree has this root as the
        // body's parent.
        this.body = insert(body);
    }

    @Override
    public Object execute(VirtualFrame frame) {
        return body.execute(frame);
    }
}
