package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.js.runtime.objects.JSObject;

/**
 * A JS function: its call target is called with the frame arguments [this, arguments...].
 */
public final class JSFunctionObject extends JSObject {

    private final CallTarget callTarget;

    public JSFunctionObject(CallTarget callTarget) {
        // The call target is stored as given; identity belongs to this object, not to the target.
        this.callTarget = callTarget;
    }

    public CallTarget getCallTarget() {
        return callTarget;
    }
}
