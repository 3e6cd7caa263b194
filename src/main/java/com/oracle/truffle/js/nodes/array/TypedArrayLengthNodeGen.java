/*
 * Gives TypedArrayLengthNode an inlined form whose specialization bits live in a state field of a
 * host node rather than in fields of its own. Each call reads the host's bits. With the matching
 * bit set, it returns the element count for an in-bounds array or 0 for an out-of-bounds one.
 * Otherwise it leaves compiled code, sets the bit for the current case and runs that case. Bounds
 * are checked against the given context on every call, so a view that goes out of bounds after
 * specializing falls through to the other path.
 */
package com.oracle.truffle.js.nodes.array;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferView;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;

@GeneratedBy(TypedArrayLengthNode.class)
@SuppressWarnings("unused")
public final class TypedArrayLengthNodeGen {

    /**
     * Takes 7 state bits and one reference slot from the host. Bits 0-1 select the in-bounds and
     * out-of-bounds paths; neither path keeps a child, so the slot stays empty.
     */
    @NeverDefault
    public static TypedArrayLengthNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 7, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        // The returned node holds no bits itself; every read and write of them goes through the
        // host node passed as the first argument to execute.
        return new Inlined(target);
    }

    /**
     * As an unadoptable node that cannot be replaced, it never becomes a child in the tree; the
     * host passed to execute carries its state instead.
     */
    @GeneratedBy(TypedArrayLengthNode.class)
    @DenyReplace
    private static final class Inlined extends TypedArrayLengthNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;

        private Inlined(InlineSupport.InlineTarget target) {
            assert target.getTargetClass().isAssignableFrom(TypedArrayLengthNode.class);
            // The assert checks that the target was declared for this node type; getState(0, 7)
            // claims seven bits starting at offset 0 of the host's state field.
            state_0_ = target.getState(0, 7);
        }

        @Override
        public int execute(Node arg0Value, JSTypedArrayObject arg1Value, JSContext arg2Value) {
            int state_0 = state_0_.get(arg0Value);
            // Example: with state 0b01 and an out-of-bounds array, the first check fails and bit 1
            // is clear, so the call specializes to 0b11 and returns 0.
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && !(JSArrayBufferView.isOutOfBounds(arg1Value, arg2Value))) {
                    return TypedArrayLengthNode.doInBounds(arg1Value);
                }
                if ((state_0 & 0b10) != 0 && JSArrayBufferView.isOutOfBounds(arg1Value, arg2Value)) {
                    return TypedArrayLengthNode.doOutOfBounds(arg1Value);
                }
            }
            // This invalidates before the host's bits change so that compiled code assuming the
            // old bits is dropped.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        private int executeAndSpecialize(Node arg0Value, JSTypedArrayObject arg1Value, JSContext arg2Value) {
            int state_0 = state_0_.get(arg0Value);
            if (!(JSArrayBufferView.isOutOfBounds(arg1Value, arg2Value))) {
                state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                return TypedArrayLengthNode.doInBounds(arg1Value);
            }
            state_0_.set(arg0Value, state_0 = state_0 | 0b10);
            return TypedArrayLengthNode.doOutOfBounds(arg1Value);
        }

    }
}
