package com.oracle.truffle.js.nodes.access;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.js.nodes.JavaScriptNode;
import com.oracle.truffle.js.runtime.objects.Undefined;

/**
 * Reads one of the frame's arguments [this, arguments...]: index 0 is this. Undefined where the
 * caller passed fewer.
 */
public final class ReadArgumentNode extends JavaScriptNode {

    private final int index;

    public ReadArgumentNode(int index) {
        this.index = index;
    }

    @Override
    public Object execute(VirtualFrame frame) {
        Object[] arguments = frame.getArguments();
        // Index 0 is this, so the first passed argument is index 1; index 2 gives undefined when
        // only this and one argument were passed.
        return index < arguments.length ? arguments[index] : Undefined.instance;
    }
}
