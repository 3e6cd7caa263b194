package com.oracle.truffle.js.nodes.function;

import com.oracle.truffle.js.nodes.JavaScriptNode;
import com.oracle.truffle.js.runtime.JSContext;

/**
 * The node of a builtin: it evaluates its argument nodes and runs the builtin on their values.
 */
public abstract class JSBuiltinNode extends JavaScriptNode {

    private final JSContext context;
    private final JSBuiltin builtin;

    /**
     * The context and the builtin are fixed for the lifetime of the node.
     */
    protected JSBuiltinNode(JSContext context, JSBuiltin builtin) {
        this.context = context;
        this.builtin = builtin;
    }

    public final JSContext getContext() {
        return context;
    }

    /**
     * Each subclass supplies the nodes whose values become the builtin's arguments.
     */
    public abstract JavaScriptNode[] getArguments();
}
