/*
 * Sends a typed-array sort to the default-order or the comparator path, depending on whether the
 * comparator is undefined, and records in state_0_ which paths have been seen. execute first tries
 * the paths already recorded. A call whose case has no bit yet drops to executeAndSpecialize,
 * which sets that bit and runs the path. Once both bits are set, no call reaches
 * executeAndSpecialize again.
 */
package com.oracle.truffle.js.nodes.array;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

/**
 * Bit 0 is the default-order path, bit 1 the comparator path.
 */
@GeneratedBy(JSTypedArraySortNode.class)
@SuppressWarnings("unused")
public final class JSTypedArraySortNodeGen extends JSTypedArraySortNode {

    /**
     * CompilationFinal lets compiled code treat these bits as constants, so any change to them
     * must come after the invalidation in execute.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private JSTypedArraySortNodeGen() {
    }

    @Override
    public void execute(JSTypedArrayObject arg0Value, JSTypedArrayObject arg1Value, int arg2Value, Object arg3Value) {
        int state_0 = state_0_;
        if (state_0 != 0) {
            // Example: after only undefined comparators the state is 0b1, so a first call with a
            // function fails both checks and falls through, leaving the state at 0b11.
            if ((state_0 & 0b1) != 0 && arg3Value == Undefined.instance) {
                doDefault(arg0Value, arg1Value, arg2Value);
                return;
            }
            if ((state_0 & 0b10) != 0 && arg3Value != Undefined.instance) {
                doComparator(arg0Value, arg1Value, arg2Value, arg3Value);
                return;
            }
        }
        // Invalidating before the bits change discards compiled code that was built on the old
        // state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
    }

    private void executeAndSpecialize(JSTypedArrayObject arg0Value, JSTypedArrayObject arg1Value, int arg2Value, Object arg3Value) {
        int state_0 = state_0_;
        if (arg3Value == Undefined.instance) {
            this.state_0_ = state_0 = state_0 | 0b1;
            doDefault(arg0Value, arg1Value, arg2Value);
        } else {
            this.state_0_ = state_0 = state_0 | 0b10;
            doComparator(arg0Value, arg1Value, arg2Value, arg3Value);
        }
    }

    @NeverDefault
    public static JSTypedArraySortNode create() {
        return new JSTypedArraySortNodeGen();
    }

}
