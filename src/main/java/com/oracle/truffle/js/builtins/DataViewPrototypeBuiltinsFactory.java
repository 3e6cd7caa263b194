/*
 * Specializing node classes for the DataView element nodes, both in inlined form: a node object
 * keeps no state of its own but reads and writes a state field and an InteropLibrary slot owned by
 * the host node passed as the first argument. execute tests the enabled paths against whether the
 * buffer is foreign and runs the first that fits. When none fits, it leaves compiled code,
 * invalidates it and calls executeAndSpecialize, which enables the fitting path, creating the
 * library for a foreign buffer, and runs it. The get and set nodes follow the same scheme,
 * differing only in the element call and the result.
 */
package com.oracle.truffle.js.builtins;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Node classes of the DataView element nodes. Each takes 3 state bits and one reference slot from
 * its host: bit 0 is the heap-or-direct path, bit 1 the foreign path, whose InteropLibrary lives
 * in the slot; bit 2 stays free.
 */
@GeneratedBy(DataViewPrototypeBuiltins.class)
public final class DataViewPrototypeBuiltinsFactory {

    /**
     * Resolved once for the class; createInteropLibrary uses it to make a dispatched library for
     * any host.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(DataViewPrototypeBuiltins.DataViewGetNode.class)
    public static final class DataViewGetNodeGen {

        @GeneratedBy(DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.class)
        @SuppressWarnings("unused")
        public static final class GetBufferElementNodeGen {

            /**
             * The target's first required field is the 3-bit state and its second the reference
             * slot; the constructor takes them with getState(0, 3) and getReference(1, ...), so
             * the host must declare them in that order.
             */
            @NeverDefault
            public static DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
                return new Inlined(target);
            }

            /**
             * DenyReplace and UnadoptableNode keep this object out of the node tree: it is never
             * adopted or replaced, which is why each field access names the host node explicitly.
             */
            @GeneratedBy(DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.class)
            @DenyReplace
            private static final class Inlined extends DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode implements UnadoptableNode {

                /**
                 * Accessors into the host's fields rather than storage: each get and set names the
                 * host whose field it touches.
                 */
                private final InlineSupport.StateField state_0_;
                private final InlineSupport.ReferenceField<InteropLibrary> interopLibrary_;

                private Inlined(InlineSupport.InlineTarget target) {
                    // With assertions on, checks that the target's class is GetBufferElementNode
                    // or a supertype of it.
                    assert target.getTargetClass().isAssignableFrom(DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.class);
                    state_0_ = target.getState(0, 3);
                    interopLibrary_ = target.getReference(1, InteropLibrary.class);
                }

                @Override
                public Object execute(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, TypedArrayFactory arg4Value) {
                    // The state is read from the host on each call; with no bit set the node has
                    // never run and goes straight to specialization.
                    int state_0 = state_0_.get(arg0Value);
                    if ((state_0 & 0b11) != 0) {
                        // Both bits can be set when a host has seen both kinds of buffer;
                        // isInterop then chooses the path call by call.
                        if ((state_0 & 0b1) != 0 && !arg1Value.isInterop()) {
                            return DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.doHeapOrDirect(arg1Value, arg2Value, arg3Value, arg4Value);
                        }
                        if ((state_0 & 0b10) != 0 && arg1Value.isInterop()) {
                            InteropLibrary interopLibrary__ = interopLibrary_.get(arg0Value);
                            // Bit 1 with an empty slot falls through to specialization instead of
                            // calling with a null library.
                            if (interopLibrary__ != null) {
                                return DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.doInterop(arg1Value, arg2Value, arg3Value, arg4Value, interopLibrary__);
                            }
                        }
                    }
                    // No enabled path fits this buffer: the state is about to change, so compiled
                    // code that assumed the old state is invalidated first.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
                }

                private Object executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, TypedArrayFactory arg4Value) {
                    int state_0 = state_0_.get(arg0Value);
                    // Bits are only ever ORed in, never cleared, so a host that saw a heap buffer
                    // and later a foreign one keeps both paths.
                    if (!arg1Value.isInterop()) {
                        state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                        return DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.doHeapOrDirect(arg1Value, arg2Value, arg3Value, arg4Value);
                    }
                    // The library is created and stored in the slot before bit 1 is set, so a fast
                    // path that sees the bit also finds the library.
                    InteropLibrary interopLibrary__ = createInteropLibrary(arg0Value, interopLibrary_);
                    state_0_.set(arg0Value, state_0 = state_0 | 0b10);
                    return DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.doInterop(arg1Value, arg2Value, arg3Value, arg4Value, interopLibrary__);
                }

            }
        }
    }

    @GeneratedBy(DataViewPrototypeBuiltins.DataViewSetNode.class)
    public static final class DataViewSetNodeGen {

        @GeneratedBy(DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.class)
        @SuppressWarnings("unused")
        public static final class SetBufferElementNodeGen {

            /**
             * Same field layout as the get node: 3 state bits first, then the library slot.
             */
            @NeverDefault
            public static DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
                return new Inlined(target);
            }

            @GeneratedBy(DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.class)
            @DenyReplace
            private static final class Inlined extends DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode implements UnadoptableNode {

                private final InlineSupport.StateField state_0_;
                private final InlineSupport.ReferenceField<InteropLibrary> interopLibrary_;

                private Inlined(InlineSupport.InlineTarget target) {
                    assert target.getTargetClass().isAssignableFrom(DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.class);
                    state_0_ = target.getState(0, 3);
                    interopLibrary_ = target.getReference(1, InteropLibrary.class);
                }

                @Override
                public void execute(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, Object arg4Value, TypedArrayFactory arg5Value) {
                    int state_0 = state_0_.get(arg0Value);
                    // Same dispatch as the get node with a void result; each path returns right
                    // after its write, so a handled call never reaches specialization.
                    if ((state_0 & 0b11) != 0) {
                        if ((state_0 & 0b1) != 0 && !arg1Value.isInterop()) {
                            DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.doHeapOrDirect(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
                            return;
                        }
                        if ((state_0 & 0b10) != 0 && arg1Value.isInterop()) {
                            InteropLibrary interopLibrary__ = interopLibrary_.get(arg0Value);
                            if (interopLibrary__ != null) {
                                DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.doInterop(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, interopLibrary__);
                                return;
                            }
                        }
                    }
                    // As in the get node, a buffer kind not yet enabled invalidates compiled code
                    // before the state changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
                }

                private void executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, Object arg4Value, TypedArrayFactory arg5Value) {
                    int state_0 = state_0_.get(arg0Value);
                    if (!arg1Value.isInterop()) {
                        state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                        DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.doHeapOrDirect(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
                        return;
                    }
                    // Library first, state bit second, matching the get node's order.
                    InteropLibrary interopLibrary__ = createInteropLibrary(arg0Value, interopLibrary_);
                    state_0_.set(arg0Value, state_0 = state_0 | 0b10);
                    DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.doInterop(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, interopLibrary__);
                }

            }
        }
    }

    /**
     * Makes the dispatched library a child of the host and publishes it in the host's slot
     * before the caller sets the state bit.
     */
    private static InteropLibrary createInteropLibrary(Node host, InlineSupport.ReferenceField<InteropLibrary> slot) {
        // createDispatched(5) yields a library that caches up to 5 receiver kinds before it stops
        // caching; insert makes it a child of the host so it is adopted into the host's tree.
        InteropLibrary interopLibrary = host.insert(INTEROP_LIBRARY_.createDispatched(5));
        // A cached value here must never be null; a null from the factory is reported at once
        // instead of being stored.
        Objects.requireNonNull(interopLibrary, "A specialization cache returned a default value.");
        // Orders the writes that build the library before its publication in the slot, so a thread
        // that reads the slot does not see a partly built library.
        VarHandle.storeStoreFence();
        slot.set(host, interopLibrary);
        return interopLibrary;
    }
}
