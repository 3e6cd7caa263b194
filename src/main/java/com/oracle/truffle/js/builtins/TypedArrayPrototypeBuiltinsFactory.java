/*
 * Specializing Truffle nodes for the typed-array prototype builtins, plus helper nodes that copy
 * elements between typed arrays and read or write single buffer elements. Each builtin node runs
 * its argument children in order and picks an implementation method by the receiver's type. It
 * records each case it has taken as a bit in its int state_0_; later calls test those bits first.
 * When no recorded case fits, executeAndSpecialize leaves compiled code, sets the new bit, creates
 * any cached child node the case needs, and runs the case. The helper nodes are inlined: their
 * state lives in bit ranges and reference fields of the node that embeds them, which is passed in
 * as the first argument of every call.
 */
package com.oracle.truffle.js.builtins;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.js.nodes.JSGuards;
import com.oracle.truffle.js.nodes.JavaScriptNode;
import com.oracle.truffle.js.nodes.access.ReadElementNode;
import com.oracle.truffle.js.nodes.array.JSGetLengthNode;
import com.oracle.truffle.js.nodes.array.JSTypedArraySortNode;
import com.oracle.truffle.js.nodes.array.JSTypedArraySortNodeGen;
import com.oracle.truffle.js.nodes.array.TypedArrayLengthNode;
import com.oracle.truffle.js.nodes.array.TypedArrayLengthNodeGen;
import com.oracle.truffle.js.nodes.cast.JSToBigIntNode;
import com.oracle.truffle.js.nodes.cast.JSToNumberNode;
import com.oracle.truffle.js.nodes.cast.JSToObjectNode;
import com.oracle.truffle.js.nodes.control.DeletePropertyNode;
import com.oracle.truffle.js.nodes.function.JSBuiltin;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.array.TypedArray;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferView;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.JSDynamicObject;
import com.oracle.truffle.js.runtime.objects.JSObject;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Holds one node class per builtin or helper, plus the shared InteropLibrary factory and the enum
 * table that the buffer-element dispatch nodes use to turn stored numbers back into
 * TypedArrayFactory constants.
 */
@GeneratedBy(TypedArrayPrototypeBuiltins.class)
public final class TypedArrayPrototypeBuiltinsFactory {

    /**
     * Has two cases. A JSTypedArrayObject receiver goes to subarray with three condition profiles.
     * A receiver that is not an ArrayBufferView at all goes to subarrayGeneric. A receiver that
     * passes the ArrayBufferView guard but is not a JSTypedArrayObject fits neither case and ends
     * in UnsupportedSpecializationException.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewSubarrayNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewSubarrayNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewSubarrayNode {

        /**
         * Updater over state_0_ through which the inlined profiles read and write their own bits.
         * Bits 0-1 mark the two cases, and bits 2-7 belong to the three profiles, two bits each.
         */
        private static final InlineSupport.StateField STATE_0_JSArrayBufferViewSubarrayNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A condition profile needs two bits, one for having seen true and one for having seen
         * false. This one uses bits 2-3, the next two use 4-5 and 6-7, so none of them overlaps
         * the case bits 0-1.
         */
        private static final InlinedConditionProfile INLINED_SUBARRAY_NEGATIVE_BEGIN_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_JSArrayBufferViewSubarrayNode_UPDATER.subUpdater(2, 2)));
        private static final InlinedConditionProfile INLINED_SUBARRAY_NEGATIVE_END_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_JSArrayBufferViewSubarrayNode_UPDATER.subUpdater(4, 2)));
        private static final InlinedConditionProfile INLINED_SUBARRAY_SMALLER_END_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_JSArrayBufferViewSubarrayNode_UPDATER.subUpdater(6, 2)));

        /**
         * Child nodes taken from the arguments array by position; the value of the first one
         * selects the case.
         */
        @Node.Child private JavaScriptNode arguments0_;
        @Node.Child private JavaScriptNode arguments1_;
        @Node.Child private JavaScriptNode arguments2_;

        /**
         * Marked CompilationFinal so compiled code treats the bits as constants and only handles
         * the cases seen so far. It must be reachable by the updater above because the profiles
         * change their bits in place.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        /**
         * Takes children by index; a null array, or one shorter than three, leaves the missing
         * children null.
         */
        private JSArrayBufferViewSubarrayNodeGen(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            super(context, builtin);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
            this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            this.arguments2_ = arguments == null || 2 >= arguments.length ? null : arguments[2];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            // Builds a fresh array each call, in the same order as the constructor took them, so
            // callers can't change the node's children through it.
            return new JavaScriptNode[] {arguments0_, arguments1_, arguments2_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            // State is read once, before the children run, so every case test below uses the same
            // snapshot.
            int state_0 = state_0_;
            // All three children run before any case test, so their side effects happen left to
            // right even when the call then falls through to specialization.
            Object arguments0Value_ = arguments0_.execute(frameValue);
            Object arguments1Value_ = arguments1_.execute(frameValue);
            Object arguments2Value_ = arguments2_.execute(frameValue);
            // Cheap test that at least one case bit is set. With state 0, as on the very first
            // call, it goes straight to specialization.
            if ((state_0 & 0b11) != 0) {
                // The receiver must still be a JSTypedArrayObject, because the bit only says that
                // this case was seen once; other receiver types can arrive later.
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    return subarray(arguments0Value__, arguments1Value_, arguments2Value_, INLINED_SUBARRAY_NEGATIVE_BEGIN_, INLINED_SUBARRAY_NEGATIVE_END_, INLINED_SUBARRAY_SMALLER_END_);
                }
                // The non-view case needs the negated guard, so a typed array never reaches
                // subarrayGeneric even after bit 1 is set.
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    return subarrayGeneric(arguments0Value_, arguments1Value_, arguments2Value_);
                }
            }
            // No recorded case fits this call. Compiled code is dropped here so that the next
            // compilation sees the bit about to be added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
        }

        /**
         * Tries the cases in the same order as execute, sets the matching bit, then runs the case
         * itself, so the first call of a new kind still returns a proper result.
         */
        private JSTypedArrayObject executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                this.state_0_ = state_0 = state_0 | 0b1;
                return subarray(arguments0Value_, arguments1Value, arguments2Value, INLINED_SUBARRAY_NEGATIVE_BEGIN_, INLINED_SUBARRAY_NEGATIVE_END_, INLINED_SUBARRAY_SMALLER_END_);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                return subarrayGeneric(arguments0Value, arguments1Value, arguments2Value);
            }
            // Reached for an ArrayBufferView that is not a JSTypedArrayObject; the exception
            // carries the three child nodes and their values.
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
        }

        /**
         * Public entry point that builds the node from its context, builtin and argument children.
         */
        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewSubarrayNode create(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewSubarrayNodeGen(context, builtin, arguments);
        }

    }

    /**
     * Has two cases. A JSTypedArrayObject receiver goes to the four-argument set with a cached
     * SetTypedArrayNode and an error branch profile. A receiver that is not an ArrayBufferView
     * goes to the three-argument set overload. Any other ArrayBufferView ends in
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewSetNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewSetNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewSetNode {

        /**
         * Updater over state_0_. Bits 0-1 mark the two cases and bit 2 belongs to the error branch
         * profile.
         */
        private static final InlineSupport.StateField STATE_0_JSArrayBufferViewSetNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A branch profile needs a single bit that records whether the branch has been entered.
         */
        private static final InlinedBranchProfile INLINED_SET0_ERROR_BRANCH_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_JSArrayBufferViewSetNode_UPDATER.subUpdater(2, 1)));

        @Node.Child private JavaScriptNode arguments0_;
        @Node.Child private JavaScriptNode arguments1_;
        @Node.Child private JavaScriptNode arguments2_;
        /**
         * Cached helper for the typed-array case. It stays null until the first typed-array
         * receiver, and it is written before bit 0 is set.
         */
        @Node.Child private TypedArrayPrototypeBuiltins.SetTypedArrayNode set0_setTypedArrayNode_;

        /**
         * CompilationFinal so compiled code folds the bit tests; the inlined profile reaches this
         * field through the updater.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private JSArrayBufferViewSetNodeGen(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            super(context, builtin);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
            this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            this.arguments2_ = arguments == null || 2 >= arguments.length ? null : arguments[2];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_, arguments1_, arguments2_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            Object arguments1Value_ = arguments1_.execute(frameValue);
            Object arguments2Value_ = arguments2_.execute(frameValue);
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    // Read into a local so that the null check and the call use the same instance.
                    // Null means the helper has not been published yet, and the call then falls
                    // through to specialization.
                    TypedArrayPrototypeBuiltins.SetTypedArrayNode set0_setTypedArrayNode__ = this.set0_setTypedArrayNode_;
                    if (set0_setTypedArrayNode__ != null) {
                        return set(arguments0Value__, arguments1Value_, arguments2Value_, set0_setTypedArrayNode__, INLINED_SET0_ERROR_BRANCH_);
                    }
                }
                // The three-argument set overload takes the receiver as a plain Object, since
                // nothing about it is known beyond not being an ArrayBufferView.
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    return set(arguments0Value_, arguments1Value_, arguments2Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
        }

        /**
         * Same order of cases as execute. Only the typed-array case has to create a cached node
         * before it can run.
         */
        private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                // insert adopts the new node as a child of this node, so it shares the parent's
                // tree and rewrite rules.
                TypedArrayPrototypeBuiltins.SetTypedArrayNode set0_setTypedArrayNode__ = insert(SetTypedArrayNodeGen.create());
                // The cache must not hold null, because null in the field is what marks the
                // typed-array case as not yet set up.
                Objects.requireNonNull(set0_setTypedArrayNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // The store fence makes the node's construction visible before the field write, so
                // another thread that sees the field non-null also sees a finished node. After
                // that comes the state bit, and then the call.
                VarHandle.storeStoreFence();
                this.set0_setTypedArrayNode_ = set0_setTypedArrayNode__;
                this.state_0_ = state_0 = state_0 | 0b1;
                return set(arguments0Value_, arguments1Value, arguments2Value, set0_setTypedArrayNode__, INLINED_SET0_ERROR_BRANCH_);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                // The non-view case has no cached state besides its bit.
                return set(arguments0Value, arguments1Value, arguments2Value);
            }
            // Reached for an ArrayBufferView that is not a JSTypedArrayObject.
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
        }

        /**
         * Public entry point that builds the node from its context, builtin and argument children.
         */
        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewSetNode create(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewSetNodeGen(context, builtin, arguments);
        }

    }

    /**
     * Copies a source into a target typed array, choosing among three cases by the source value. A
     * typed-array source uses an inlined element-copy helper. A fast JSArrayObject source reads
     * through a ReadElementNode. Any other source takes an array-like fallback that converts it to
     * an object and reads its length. The int and the JSContext are passed through unchanged to
     * the chosen method.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.SetTypedArrayNode.class)
    @SuppressWarnings("unused")
    static final class SetTypedArrayNodeGen extends TypedArrayPrototypeBuiltins.SetTypedArrayNode {

        /**
         * Both updaters address the same state_0_ field. This one serves the length node (bits
         * 10-16), the error branch (bit 17) and the buffer-element setter (bit 22). The next one
         * serves the copy helper (bits 3-9) and the two typed-array profiles (bits 18-21). Bits
         * 0-2 mark the three cases.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_0_SetTypedArrayNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * One int shared by the case bits and by every inlined helper's own bits, which is why the
         * ranges given to the static helpers below must not overlap.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Reference slots through which the inlined helpers keep their own child nodes inside this
         * node.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node typedArrayLengthNode_field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field3_;
        /**
         * Shared by the fast-array and fallback cases. Whichever case runs first creates it, and
         * the other case reuses it.
         */
        @Node.Child private ReadElementNode readElementNode;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node setBufferElementNode_field1_;
        /**
         * Cached nodes used only by the fallback case. They stay null until that case first runs.
         */
        @Node.Child private JSToObjectNode fallback_toObjectNode_;
        @Node.Child private JSGetLengthNode fallback_getLengthNode_;

        private SetTypedArrayNodeGen() {
        }

        /**
         * Keeps the fallback off the sources that the other two cases handle. A typed-array source
         * is refused only while bit 0 is clear; once bit 0 is set, execute has already handled
         * typed arrays before it tests the fallback. A fast JSArrayObject is always refused. For
         * example, a plain object passes, while a fast JSArrayObject returns false and goes on to
         * specialization.
         */
        private boolean fallbackGuard_(int state_0, JSTypedArrayObject arg0Value, Object arg1Value, int arg2Value, JSContext arg3Value) {
            if ((state_0 & 0b1) == 0 && arg1Value instanceof JSTypedArrayObject) {
                return false;
            }
            if (arg1Value instanceof JSArrayObject && JSGuards.isJSFastArray((JSArrayObject) arg1Value)) {
                return false;
            }
            return true;
        }

        @Override
        void execute(JSTypedArrayObject arg0Value, Object arg1Value, int arg2Value, JSContext arg3Value) {
            int state_0 = state_0_;
            // Any of the three case bits set; with all clear, the call goes directly to
            // specialization.
            if ((state_0 & 0b111) != 0) {
                if ((state_0 & 0b1) != 0 && arg1Value instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arg1Value_ = (JSTypedArrayObject) arg1Value;
                    setTypedArrayFromTypedArray(arg0Value, arg1Value_, arg2Value, arg3Value, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_COPY_TYPED_ARRAY_ELEMENTS_NODE_, INLINED_TYPED_ARRAY_LENGTH_NODE, INLINED_ERROR_BRANCH, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_SAME_BUFFER_PROF_, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_IS_DIRECT_PROF_);
                    return;
                }
                // The fast-array case also needs the shared ReadElementNode to be published and
                // the array to still be fast. An array that has stopped being fast skips this case
                // and may reach the fallback.
                if ((state_0 & 0b10) != 0 && arg1Value instanceof JSArrayObject) {
                    JSArrayObject arg1Value_ = (JSArrayObject) arg1Value;
                    ReadElementNode readElementNode_ = this.readElementNode;
                    if (readElementNode_ != null) {
                        if (JSGuards.isJSFastArray(arg1Value_)) {
                            setTypedArrayFromFastArray(arg0Value, arg1Value_, arg2Value, arg3Value, INLINED_TYPED_ARRAY_LENGTH_NODE, readElementNode_, INLINED_SET_BUFFER_ELEMENT_NODE, INLINED_ERROR_BRANCH);
                            return;
                        }
                    }
                }
                // The fallback runs only when all three of its cached nodes are present and its
                // guard passes.
                if ((state_0 & 0b100) != 0) {
                    ReadElementNode readElementNode_1 = this.readElementNode;
                    if (readElementNode_1 != null) {
                        JSToObjectNode fallback_toObjectNode__ = this.fallback_toObjectNode_;
                        if (fallback_toObjectNode__ != null) {
                            JSGetLengthNode fallback_getLengthNode__ = this.fallback_getLengthNode_;
                            if (fallback_getLengthNode__ != null) {
                                if (fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value, arg3Value)) {
                                    setTypedArrayFromArrayLike(arg0Value, arg1Value, arg2Value, arg3Value, INLINED_TYPED_ARRAY_LENGTH_NODE, readElementNode_1, INLINED_SET_BUFFER_ELEMENT_NODE, INLINED_ERROR_BRANCH, fallback_toObjectNode__, fallback_getLengthNode__);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when no set bit fits the source, for example a typed-array source on a node
            // that has so far only seen fast arrays.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * A typed-array source is tested first and needs no new nodes. A fast JSArrayObject is
         * tested second. Everything else falls through to the fallback, including a JSArrayObject
         * that is not fast.
         */
        private void executeAndSpecialize(JSTypedArrayObject arg0Value, Object arg1Value, int arg2Value, JSContext arg3Value) {
            int state_0 = state_0_;
            if (arg1Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arg1Value_ = (JSTypedArrayObject) arg1Value;
                this.state_0_ = state_0 = state_0 | 0b1;
                setTypedArrayFromTypedArray(arg0Value, arg1Value_, arg2Value, arg3Value, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_COPY_TYPED_ARRAY_ELEMENTS_NODE_, INLINED_TYPED_ARRAY_LENGTH_NODE, INLINED_ERROR_BRANCH, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_SAME_BUFFER_PROF_, INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_IS_DIRECT_PROF_);
                return;
            } else if (arg1Value instanceof JSArrayObject) {
                JSArrayObject arg1Value_1 = (JSArrayObject) arg1Value;
                if (JSGuards.isJSFastArray(arg1Value_1)) {
                    ReadElementNode readElementNode_;
                    // Reuses the shared ReadElementNode if the fallback case already made one, so
                    // both cases read through the same node.
                    ReadElementNode readElementNode__shared = this.readElementNode;
                    if (readElementNode__shared != null) {
                        readElementNode_ = readElementNode__shared;
                    } else {
                        // Built with the context passed in as the fourth argument.
                        readElementNode_ = insert(ReadElementNode.create(arg3Value));
                        if (readElementNode_ == null) {
                            // Null can't be used here, because null in the shared field means that
                            // neither case has created the node yet.
                            throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Writes the field only when it is still empty, so an existing node is kept.
                    // The fence publishes the new node before the field is written.
                    if (this.readElementNode == null) {
                        VarHandle.storeStoreFence();
                        this.readElementNode = readElementNode_;
                    }
                    // The bit is set after the field is published, so execute's null check only
                    // fails for a node that is still unpublished.
                    this.state_0_ = state_0 = state_0 | 0b10;
                    setTypedArrayFromFastArray(arg0Value, arg1Value_1, arg2Value, arg3Value, INLINED_TYPED_ARRAY_LENGTH_NODE, readElementNode_, INLINED_SET_BUFFER_ELEMENT_NODE, INLINED_ERROR_BRANCH);
                    return;
                }
            }
            // Fallback setup. It first makes sure the shared ReadElementNode exists, using the
            // same reuse-or-create steps as the fast-array branch.
            ReadElementNode readElementNode_1;
            ReadElementNode readElementNode__shared1 = this.readElementNode;
            if (readElementNode__shared1 != null) {
                readElementNode_1 = readElementNode__shared1;
            } else {
                readElementNode_1 = insert(ReadElementNode.create(arg3Value));
                if (readElementNode_1 == null) {
                    throw new IllegalStateException("A specialization returned a default value for a cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (this.readElementNode == null) {
                VarHandle.storeStoreFence();
                this.readElementNode = readElementNode_1;
            }
            // The object conversion and length nodes are created afresh, because nothing else
            // shares them. Each is published behind a fence before bit 2 is set.
            JSToObjectNode fallback_toObjectNode__ = insert(JSToObjectNode.create());
            Objects.requireNonNull(fallback_toObjectNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.fallback_toObjectNode_ = fallback_toObjectNode__;
            JSGetLengthNode fallback_getLengthNode__ = insert(JSGetLengthNode.create(arg3Value));
            Objects.requireNonNull(fallback_getLengthNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.fallback_getLengthNode_ = fallback_getLengthNode__;
            this.state_0_ = state_0 = state_0 | 0b100;
            setTypedArrayFromArrayLike(arg0Value, arg1Value, arg2Value, arg3Value, INLINED_TYPED_ARRAY_LENGTH_NODE, readElementNode_1, INLINED_SET_BUFFER_ELEMENT_NODE, INLINED_ERROR_BRANCH, fallback_toObjectNode__, fallback_getLengthNode__);
        }

        /**
         * Inlined length helper with 7 state bits at 10-16 and one child slot; it is shared by all
         * three cases.
         */
        private static final TypedArrayLengthNode INLINED_TYPED_ARRAY_LENGTH_NODE = TypedArrayLengthNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayLengthNode.class, STATE_0_UPDATER.subUpdater(10, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "typedArrayLengthNode_field1_", Node.class)));
        /**
         * Branch profile at bit 17, shared by all three cases for their error paths.
         */
        private static final InlinedBranchProfile INLINED_ERROR_BRANCH = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_UPDATER.subUpdater(17, 1)));
        /**
         * Buffer-element setter used by the fast-array and fallback cases; it keeps 1 bit at 22
         * and its list of per-factory entries in setBufferElementNode_field1_.
         */
        private static final TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode INLINED_SET_BUFFER_ELEMENT_NODE = SetBufferElementTypeDispatchNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class, STATE_0_UPDATER.subUpdater(22, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setBufferElementNode_field1_", Node.class)));
        /**
         * Two condition profiles for the typed-array case, at bits 18-19 and 20-21.
         */
        private static final InlinedConditionProfile INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_SAME_BUFFER_PROF_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_SetTypedArrayNode_UPDATER.subUpdater(18, 2)));
        private static final InlinedConditionProfile INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_IS_DIRECT_PROF_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_SetTypedArrayNode_UPDATER.subUpdater(20, 2)));

        /**
         * Element-copy helper for the typed-array case. It gets 7 state bits at 3-9 and three
         * child slots, which it splits among its own inlined helpers.
         */
        private static final TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode INLINED_SET_TYPED_ARRAY_FROM_TYPED_ARRAY_COPY_TYPED_ARRAY_ELEMENTS_NODE_ = CopyTypedArrayElementsNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.class, STATE_0_SetTypedArrayNode_UPDATER.subUpdater(3, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setTypedArrayFromTypedArray_copyTypedArrayElementsNode__field3_", Node.class)));

        /**
         * Takes no arguments because all state starts empty; callers embed the node with insert.
         */
        @NeverDefault
        public static TypedArrayPrototypeBuiltins.SetTypedArrayNode create() {
            return new SetTypedArrayNodeGen();
        }

    }

    /**
     * Builds the inlined element-copy helper. The caller must supply 7 state bits and three Node
     * reference slots, in the order the RequiredFields annotation lists them.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.class)
    @SuppressWarnings("unused")
    static final class CopyTypedArrayElementsNodeGen {

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 7, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * The helper keeps no state of its own. Every call reads and writes bits and children in
         * the owning node passed as the first argument. DenyReplace and UnadoptableNode keep it
         * out of the node tree.
         */
        @GeneratedBy(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.class)
        @DenyReplace
        private static final class Inlined extends TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode implements UnadoptableNode {

            /**
             * Views onto the owner's storage. The 7 bits are split into case bits 0-2, the getter
             * at bit 3, the setter at bit 4, the interop copier at bit 5 and the error branch at
             * bit 6.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> getBufferElementNode_field1_;
            private final InlineSupport.ReferenceField<Node> setBufferElementNode_field1_;
            private final InlineSupport.ReferenceField<Node> copyBytewise_copyTypedArrayElementsFromInteropBufferNode__field1_;
            /**
             * Nested inlined helpers built over the sub-ranges above; they are created once in the
             * constructor and shared by every owner that uses this instance.
             */
            private final TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode getBufferElementNode;
            private final TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode setBufferElementNode;
            private final TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode copyBytewise_copyTypedArrayElementsFromInteropBufferNode_;
            private final InlinedBranchProfile copyElementwise_errorBranch_;

            /**
             * The getState and getReference indices follow the RequiredFields order: index 0 is
             * the 7-bit state, and indices 1-3 are the three Node slots.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.class);
                state_0_ = target.getState(0, 7);
                getBufferElementNode_field1_ = target.getReference(1, Node.class);
                setBufferElementNode_field1_ = target.getReference(2, Node.class);
                copyBytewise_copyTypedArrayElementsFromInteropBufferNode__field1_ = target.getReference(3, Node.class);
                this.getBufferElementNode = GetBufferElementTypeDispatchNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.class, state_0_.subUpdater(3, 1), getBufferElementNode_field1_));
                this.setBufferElementNode = SetBufferElementTypeDispatchNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class, state_0_.subUpdater(4, 1), setBufferElementNode_field1_));
                this.copyBytewise_copyTypedArrayElementsFromInteropBufferNode_ = CopyTypedArrayElementsFromInteropBufferNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.class, state_0_.subUpdater(5, 1), copyBytewise_copyTypedArrayElementsFromInteropBufferNode__field1_));
                this.copyElementwise_errorBranch_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(6, 1)));
            }

            /**
             * The parameter arg8Value and arg9Value are the two TypedArray kinds whose factories
             * and isArray flags choose the copy method. The remaining values are handed unchanged
             * to that method.
             */
            @Override
            void execute(Node arg0Value, JSArrayBufferObject arg1Value, JSArrayBufferObject arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value, int arg7Value, TypedArray arg8Value, TypedArray arg9Value, ByteBuffer arg10Value, ByteBuffer arg11Value, boolean arg12Value) {
                // State is read from the owner node, not from a field of this object.
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0b111) != 0) {
                    // Same factory and both arrays backed by Java arrays: bytewise copy between
                    // arrays, with no interop helper needed.
                    if ((state_0 & 0b1) != 0 && arg8Value.getFactory() == arg9Value.getFactory()
                                    && arg8Value.isArray() && arg9Value.isArray()) {
                        TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyBytewiseArray(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode);
                        return;
                    }
                    // Same factory where at least one side is not array-backed: bytewise copy,
                    // which may read through the interop buffer helper.
                    if ((state_0 & 0b10) != 0 && arg8Value.getFactory() == arg9Value.getFactory()
                                    && !(arg8Value.isArray() && arg9Value.isArray())) {
                        // Assertion that the owner really has the state and reference fields this
                        // case touches.
                        assert InlineSupport.validate(arg0Value, state_0_, copyBytewise_copyTypedArrayElementsFromInteropBufferNode__field1_);
                        TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyBytewise(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode, copyBytewise_copyTypedArrayElementsFromInteropBufferNode_);
                        return;
                    }
                    // Different factories: the values must be converted, so the copy goes one
                    // element at a time through the getter and setter, with the error branch
                    // profile.
                    if ((state_0 & 0b100) != 0 && arg8Value.getFactory() != arg9Value.getFactory()) {
                        assert InlineSupport.validate(arg0Value, state_0_);
                        TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyElementwise(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode, copyElementwise_errorBranch_);
                        return;
                    }
                }
                // No set bit fits, for example a first call with different factories after only
                // same-factory copies.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value);
            }

            /**
             * The three conditions cover every combination of equal or unequal factory and the
             * isArray flags, so for non-null TypedArrays one of them always matches. The state
             * write goes through the owner node.
             */
            private void executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, JSArrayBufferObject arg2Value, int arg3Value, int arg4Value, int arg5Value, int arg6Value, int arg7Value, TypedArray arg8Value, TypedArray arg9Value, ByteBuffer arg10Value, ByteBuffer arg11Value, boolean arg12Value) {
                int state_0 = state_0_.get(arg0Value);
                if (arg8Value.getFactory() == arg9Value.getFactory()
                                && arg8Value.isArray() && arg9Value.isArray()) {
                    state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                    TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyBytewiseArray(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode);
                    return;
                } else if (arg8Value.getFactory() == arg9Value.getFactory()
                                && !(arg8Value.isArray() && arg9Value.isArray())) {
                    state_0_.set(arg0Value, state_0 = state_0 | 0b10);
                    assert InlineSupport.validate(arg0Value, state_0_, copyBytewise_copyTypedArrayElementsFromInteropBufferNode__field1_);
                    TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyBytewise(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode, copyBytewise_copyTypedArrayElementsFromInteropBufferNode_);
                    return;
                } else if (arg8Value.getFactory() != arg9Value.getFactory()) {
                    state_0_.set(arg0Value, state_0 = state_0 | 0b100);
                    assert InlineSupport.validate(arg0Value, state_0_);
                    TypedArrayPrototypeBuiltins.CopyTypedArrayElementsNode.copyElementwise(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value, getBufferElementNode, setBufferElementNode, copyElementwise_errorBranch_);
                    return;
                }
                // Passes null for the child nodes because an inlined helper has no children of its
                // own to report.
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, arg11Value, arg12Value);
            }

        }
    }

    /**
     * Builds the inlined helper that copies bytes out of an interop-backed buffer. It needs 1
     * state bit and one reference slot for its InteropLibrary.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.class)
    @SuppressWarnings("unused")
    static final class CopyTypedArrayElementsFromInteropBufferNodeGen {

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 1, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Stores its state and its InteropLibrary in the owner node passed as the first argument.
         */
        @GeneratedBy(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.class)
        @DenyReplace
        private static final class Inlined extends TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<InteropLibrary> interopLibrary_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.class);
                // Bit 0 of the given range marks the single case.
                state_0_ = target.getState(0, 1);
                interopLibrary_ = target.getReference(1, InteropLibrary.class);
            }

            @Override
            void execute(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, ByteBuffer arg3Value, int arg4Value, int arg5Value) {
                // The cached library can be used only when the state bit is set and the library
                // slot is filled.
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0) {
                    InteropLibrary interopLibrary__ = interopLibrary_.get(arg0Value);
                    if (interopLibrary__ != null) {
                        TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.doReadBuffer(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, interopLibrary__);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

            /**
             * Creates the library with a dispatch limit of 5, so it can specialize for up to five
             * receiver types before going generic. It is adopted by the owner node through
             * arg0Value.insert.
             */
            private void executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, ByteBuffer arg3Value, int arg4Value, int arg5Value) {
                int state_0 = state_0_.get(arg0Value);
                InteropLibrary interopLibrary__ = arg0Value.insert(INTEROP_LIBRARY_.createDispatched(5));
                // A null library would be read as not initialized, so creation must produce one.
                // The fence then publishes it before the slot write, and the bit is set last.
                Objects.requireNonNull(interopLibrary__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.interopLibrary_.set(arg0Value, interopLibrary__);
                state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                TypedArrayPrototypeBuiltins.CopyTypedArrayElementsFromInteropBufferNode.doReadBuffer(arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, interopLibrary__);
            }

        }
    }

    /**
     * Reads one element from an ArrayBuffer, picking the read path by TypedArrayFactory. It keeps
     * one CachedData entry per factory seen, in a linked list. Each entry carries its own state
     * bits and child slot for the shared inlined profile and element getter.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.class)
    @SuppressWarnings("unused")
    public static final class GetBufferElementTypeDispatchNodeGen {

        /**
         * Updater over an entry's cached_state_0_. Bits 0-3 hold the encoded factory, bits 4-5 the
         * has-byte-buffer profile and bits 6-8 the element getter.
         */
        private static final InlineSupport.StateField CACHED_GET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER = InlineSupport.StateField.create(CachedData.lookup_(), "cached_state_0_");
        /**
         * These inlined helpers are static and shared by all entries. Each call passes the
         * matching entry to doCached, and their bits are read from that entry, so every factory
         * keeps its own profile data.
         */
        private static final InlinedConditionProfile INLINED_HAS_BYTE_BUFFER_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, CACHED_GET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER.subUpdater(4, 2)));
        private static final DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode INLINED_GET_BUFFER_ELEMENT_NODE_ = DataViewPrototypeBuiltinsFactory.DataViewGetNodeGen.GetBufferElementNodeGen.inline(InlineSupport.InlineTarget.create(DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode.class, CACHED_GET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER.subUpdater(6, 3),
                        InlineSupport.ReferenceField.create(CachedData.lookup_(), "getBufferElementNode__field1_", Node.class)));

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 1, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.class)
        @DenyReplace
        private static final class Inlined extends TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<CachedData> cached_cache;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.class);
                // The owner provides 1 bit, set once the list has at least one entry, and one slot
                // holding the head of the list.
                state_0_ = target.getState(0, 1);
                cached_cache = target.getReference(1, CachedData.class);
            }

            /**
             * ExplodeLoop lets the compiler unroll the walk over the list. Since the entries are
             * children of the owner, the compiler can treat the list as fixed for compiled code.
             */
            @Override
            @ExplodeLoop
            public Object execute(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, TypedArrayFactory arg4Value, ByteBuffer arg5Value) {
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0) {
                    for (CachedData s0_ = this.cached_cache.get(arg0Value); s0_ != null; s0_ = s0_.next_) {
                        // Compares by identity with the factory decoded from the entry's low 4
                        // bits. For example, stored bits 0b0101 give 5 - 2 = 3, which is the enum
                        // constant at ordinal 3.
                        if (arg4Value == decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2)) {
                            return TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.doCached(s0_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2), INLINED_HAS_BYTE_BUFFER_, INLINED_GET_BUFFER_ELEMENT_NODE_);
                        }
                    }
                }
                // Reached for a factory that has no entry yet, or on the first call, when the
                // state bit is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

            /**
             * Looks for a matching entry under the volatile read of the head, and if there is
             * none, adds one in front. A compare-and-set against the head it started from keeps
             * concurrent additions from being lost.
             */
            private Object executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, TypedArrayFactory arg4Value, ByteBuffer arg5Value) {
                int state_0 = state_0_.get(arg0Value);
                CachedData s0_;
                while (true) {
                    // Counts the entries passed, so the list can be capped at one entry per
                    // element type.
                    int count0_ = 0;
                    s0_ = this.cached_cache.getVolatile(arg0Value);
                    CachedData s0_original = s0_;
                    while (s0_ != null) {
                        if (arg4Value == decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2)) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                    if (s0_ == null) {
                        // Once the list holds NUMBER_OF_ELEMENT_TYPES entries without a match, no
                        // entry is added, s0_ stays null and the call ends in the exception below.
                        if (count0_ < (TypedArrayFactory.NUMBER_OF_ELEMENT_TYPES)) {
                            // The new entry points at the old head, so existing entries stay
                            // reachable behind it. It is adopted by the owner through insert.
                            s0_ = arg0Value.insert(new CachedData(s0_original));
                            // The factory is stored as its ordinal plus 2, so state 0 still means
                            // an empty entry and a null factory (encoded -1) is stored as 1. For
                            // example, ordinal 3 is stored as 5.
                            s0_.cached_state_0_ = s0_.cached_state_0_ | encodeTypedArrayFactory(arg4Value) + 2;
                            // Fails if another thread changed the head after the volatile read;
                            // the outer loop then scans the new list again, which may now already
                            // contain this factory.
                            if (!this.cached_cache.compareAndSet(arg0Value, s0_original, s0_)) {
                                // CAS failed: retry
                                continue;
                            }
                            // Set only after a successful swap, so the fast path never walks a
                            // list whose head was not installed.
                            state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                        }
                    }
                    // Leaves the retry loop either with a matching entry, with a newly added one,
                    // or with null when the cap was reached.
                    break;
                }
                if (s0_ != null) {
                    return TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.doCached(s0_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2), INLINED_HAS_BYTE_BUFFER_, INLINED_GET_BUFFER_ELEMENT_NODE_);
                }
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
            }

        }

        /**
         * One list entry. It is a Node so that it can own the element getter's child and be
         * adopted into the tree.
         */
        @GeneratedBy(TypedArrayPrototypeBuiltins.GetBufferElementTypeDispatchNode.class)
        @DenyReplace
        private static final class CachedData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Next entry toward the first one added; null ends the list.
             */
            @Node.Child CachedData next_;
            /**
             * Per-entry state laid out as described at the updater above; 0 until the factory code
             * is written.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int cached_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getBufferElementNode__field1_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            /**
             * Gives the static updaters access to this class's private fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Writes one element into an ArrayBuffer, picking the write path by TypedArrayFactory. It uses
     * the same per-factory list, encoding and cap as the element reader, with its own entries and
     * setter.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class)
    @SuppressWarnings("unused")
    public static final class SetBufferElementTypeDispatchNodeGen {

        /**
         * Entry bits 0-3 hold the factory code, bits 4-5 the has-byte-buffer profile and bits 6-8
         * the element setter.
         */
        private static final InlineSupport.StateField CACHED_SET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER = InlineSupport.StateField.create(CachedData.lookup_(), "cached_state_0_");
        /**
         * Shared by all entries, with the bits of the matching entry supplied by doCached's first
         * argument.
         */
        private static final InlinedConditionProfile INLINED_HAS_BYTE_BUFFER_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, CACHED_SET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER.subUpdater(4, 2)));
        private static final DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode INLINED_SET_BUFFER_ELEMENT_NODE_ = DataViewPrototypeBuiltinsFactory.DataViewSetNodeGen.SetBufferElementNodeGen.inline(InlineSupport.InlineTarget.create(DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode.class, CACHED_SET_BUFFER_ELEMENT_TYPE_DISPATCH_NODE_CACHED_STATE_0_UPDATER.subUpdater(6, 3),
                        InlineSupport.ReferenceField.create(CachedData.lookup_(), "setBufferElementNode__field1_", Node.class)));

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 1, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class)
        @DenyReplace
        private static final class Inlined extends TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<CachedData> cached_cache;

            /**
             * The owner provides 1 state bit and the slot for the list head.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class);
                state_0_ = target.getState(0, 1);
                cached_cache = target.getReference(1, CachedData.class);
            }

            @Override
            @ExplodeLoop
            public void execute(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, Object arg4Value, TypedArrayFactory arg5Value, ByteBuffer arg6Value) {
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0) {
                    for (CachedData s0_ = this.cached_cache.get(arg0Value); s0_ != null; s0_ = s0_.next_) {
                        // Same identity match on the decoded factory as in the reader.
                        if (arg5Value == decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2)) {
                            TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.doCached(s0_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2), INLINED_HAS_BYTE_BUFFER_, INLINED_SET_BUFFER_ELEMENT_NODE_);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

            /**
             * Same scan, insert and compare-and-set retry as the reader; a failed swap rescans the
             * updated list before adding anything.
             */
            private void executeAndSpecialize(Node arg0Value, JSArrayBufferObject arg1Value, int arg2Value, boolean arg3Value, Object arg4Value, TypedArrayFactory arg5Value, ByteBuffer arg6Value) {
                int state_0 = state_0_.get(arg0Value);
                CachedData s0_;
                while (true) {
                    int count0_ = 0;
                    s0_ = this.cached_cache.getVolatile(arg0Value);
                    CachedData s0_original = s0_;
                    while (s0_ != null) {
                        if (arg5Value == decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2)) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                    if (s0_ == null) {
                        // Caps the list at one entry per element type; past that, a factory not
                        // found leads to the exception.
                        if (count0_ < (TypedArrayFactory.NUMBER_OF_ELEMENT_TYPES)) {
                            s0_ = arg0Value.insert(new CachedData(s0_original));
                            // Stores ordinal plus 2 in the low bits, so a fresh entry with state 0
                            // never matches a real factory.
                            s0_.cached_state_0_ = s0_.cached_state_0_ | encodeTypedArrayFactory(arg5Value) + 2;
                            if (!this.cached_cache.compareAndSet(arg0Value, s0_original, s0_)) {
                                // CAS failed: retry
                                continue;
                            }
                            // Marks the list as non-empty for the fast path, but only once the new
                            // head is in place.
                            state_0_.set(arg0Value, state_0 = state_0 | 0b1);
                        }
                    }
                    break;
                }
                if (s0_ != null) {
                    TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.doCached(s0_, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, decodeTypedArrayFactory((s0_.cached_state_0_ & 0b1111) - 2), INLINED_HAS_BYTE_BUFFER_, INLINED_SET_BUFFER_ELEMENT_NODE_);
                    return;
                }
                throw new UnsupportedSpecializationException(this, null, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

        }

        /**
         * List entry for the setter. It owns the setter's child slot and its own state bits.
         */
        @GeneratedBy(TypedArrayPrototypeBuiltins.SetBufferElementTypeDispatchNode.class)
        @DenyReplace
        private static final class CachedData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Links to the entry that was the head before this one was added.
             */
            @Node.Child CachedData next_;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int cached_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node setBufferElementNode__field1_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

    /**
     * Has two cases with no cached nodes. A JSTypedArrayObject receiver goes to forEach. A
     * receiver that is not an ArrayBufferView goes to forEachNonTypedArray. Any other
     * ArrayBufferView ends in UnsupportedSpecializationException.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewForEachNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewForEachNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewForEachNode {

        @Node.Child private JavaScriptNode arguments0_;
        @Node.Child private JavaScriptNode arguments1_;
        @Node.Child private JavaScriptNode arguments2_;

        /**
         * Only case bits 0-1 live here. No inlined helper uses this field, so it needs no updater
         * access.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private JSArrayBufferViewForEachNodeGen(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            super(context, builtin);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
            this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            this.arguments2_ = arguments == null || 2 >= arguments.length ? null : arguments[2];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_, arguments1_, arguments2_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            Object arguments1Value_ = arguments1_.execute(frameValue);
            Object arguments2Value_ = arguments2_.execute(frameValue);
            // Any case bit set; each case then re-checks the receiver type itself.
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    return forEach(arguments0Value__, arguments1Value_, arguments2Value_);
                }
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    return forEachNonTypedArray(arguments0Value_, arguments1Value_, arguments2Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
        }

        /**
         * Typed arrays are tested first, so they never reach the non-typed-array path.
         */
        private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                this.state_0_ = state_0 = state_0 | 0b1;
                return forEach(arguments0Value_, arguments1Value, arguments2Value);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                return forEachNonTypedArray(arguments0Value, arguments1Value, arguments2Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_}, arguments0Value, arguments1Value, arguments2Value);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewForEachNode create(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewForEachNodeGen(context, builtin, arguments);
        }

    }

    /**
     * Has two cases on one argument. A JSTypedArrayObject goes to reverse with a cached
     * DeletePropertyNode. Any receiver that is not an ArrayBufferView goes to the one-argument
     * reverse. Other views throw.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewReverseNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewReverseNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewReverseNode {

        @Node.Child private JavaScriptNode arguments0_;
        /**
         * Created with the flag true on the first typed-array call and published behind a fence
         * before bit 0 is set.
         */
        @Node.Child private DeletePropertyNode reverse0_deletePropertyNode_;

        @CompilerDirectives.CompilationFinal private int state_0_;

        private JSArrayBufferViewReverseNodeGen(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            super(context, builtin);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    // A null field means the typed-array case is not ready yet, and the call falls
                    // through to specialization.
                    DeletePropertyNode reverse0_deletePropertyNode__ = this.reverse0_deletePropertyNode_;
                    if (reverse0_deletePropertyNode__ != null) {
                        return reverse(arguments0Value__, reverse0_deletePropertyNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    return reverse(arguments0Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_);
        }

        private Object executeAndSpecialize(Object arguments0Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                // Adopted as a child through insert. The null check keeps the
                // null-means-uninitialized rule intact.
                DeletePropertyNode reverse0_deletePropertyNode__ = insert(DeletePropertyNode.create(true));
                Objects.requireNonNull(reverse0_deletePropertyNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.reverse0_deletePropertyNode_ = reverse0_deletePropertyNode__;
                this.state_0_ = state_0 = state_0 | 0b1;
                return reverse(arguments0Value_, reverse0_deletePropertyNode__);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                // The one-argument overload needs no cached nodes.
                return reverse(arguments0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewReverseNode create(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewReverseNodeGen(context, builtin, arguments);
        }

    }

    /**
     * Has one case with no guard on the receiver: every call goes to fill with number and BigInt
     * conversion nodes and two offset profiles. The first call creates the conversion nodes and
     * sets bit 0.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewFillNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewFillNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewFillNode {

        /**
         * Bit 0 marks the single case. The two offset profiles use bits 1-2 and 3-4.
         */
        private static final InlineSupport.StateField STATE_0_JSArrayBufferViewFillNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlinedConditionProfile INLINED_OFFSET_PROFILE1_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_JSArrayBufferViewFillNode_UPDATER.subUpdater(1, 2)));
        private static final InlinedConditionProfile INLINED_OFFSET_PROFILE2_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_JSArrayBufferViewFillNode_UPDATER.subUpdater(3, 2)));

        @Node.Child private JavaScriptNode arguments0_;
        @Node.Child private JavaScriptNode arguments1_;
        @Node.Child private JavaScriptNode arguments2_;
        @Node.Child private JavaScriptNode arguments3_;

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Both conversion nodes are created together on the first call. They are passed to fill,
         * which decides which one a given value needs.
         */
        @Node.Child private JSToNumberNode toNumberNode_;
        @Node.Child private JSToBigIntNode toBigIntNode_;

        private JSArrayBufferViewFillNodeGen(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            super(context, builtin);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
            this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
            this.arguments2_ = arguments == null || 2 >= arguments.length ? null : arguments[2];
            this.arguments3_ = arguments == null || 3 >= arguments.length ? null : arguments[3];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_, arguments1_, arguments2_, arguments3_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            Object arguments1Value_ = arguments1_.execute(frameValue);
            Object arguments2Value_ = arguments2_.execute(frameValue);
            Object arguments3Value_ = arguments3_.execute(frameValue);
            // Needs the case bit and both conversion nodes. Since no receiver test is made here,
            // any argument values pass straight to fill.
            if ((state_0 & 0b1) != 0) {
                JSToNumberNode toNumberNode__ = this.toNumberNode_;
                if (toNumberNode__ != null) {
                    JSToBigIntNode toBigIntNode__ = this.toBigIntNode_;
                    if (toBigIntNode__ != null) {
                        return fill(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, toNumberNode__, toBigIntNode__, INLINED_OFFSET_PROFILE1_, INLINED_OFFSET_PROFILE2_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
        }

        /**
         * Creates and publishes the number converter, then the BigInt converter, each behind its
         * own fence, and sets the bit last.
         */
        private JSDynamicObject executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
            int state_0 = state_0_;
            JSToNumberNode toNumberNode__ = insert(JSToNumberNode.create());
            Objects.requireNonNull(toNumberNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toNumberNode_ = toNumberNode__;
            JSToBigIntNode toBigIntNode__ = insert(JSToBigIntNode.create());
            Objects.requireNonNull(toBigIntNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.toBigIntNode_ = toBigIntNode__;
            this.state_0_ = state_0 = state_0 | 0b1;
            return fill(arguments0Value, arguments1Value, arguments2Value, arguments3Value, toNumberNode__, toBigIntNode__, INLINED_OFFSET_PROFILE1_, INLINED_OFFSET_PROFILE2_);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewFillNode create(JSContext context, JSBuiltin builtin, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewFillNodeGen(context, builtin, arguments);
        }

    }

    /**
     * Has one case. It sorts through a cached JSTypedArraySortNode, an inlined length helper and a
     * profile for an undefined compare function. The toSorted flag given to the constructor is
     * kept by the superclass.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.TypedArraySortMethodNode.class)
    @SuppressWarnings("unused")
    public static final class TypedArraySortMethodNodeGen extends TypedArrayPrototypeBuiltins.TypedArraySortMethodNode {

        /**
         * Bit 0 marks the case. The length helper uses bits 1-7 and the undefined-compare profile
         * uses bits 8-9.
         */
        private static final InlineSupport.StateField STATE_0_TypedArraySortMethodNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The length helper's child is kept in typedArrayLengthNode__field1_ of this node.
         */
        private static final TypedArrayLengthNode INLINED_TYPED_ARRAY_LENGTH_NODE_ = TypedArrayLengthNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayLengthNode.class, STATE_0_TypedArraySortMethodNode_UPDATER.subUpdater(1, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "typedArrayLengthNode__field1_", Node.class)));
        private static final InlinedConditionProfile INLINED_IS_COMPARE_UNDEFINED_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_TypedArraySortMethodNode_UPDATER.subUpdater(8, 2)));

        @Node.Child private JavaScriptNode arguments0_;
        @Node.Child private JavaScriptNode arguments1_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Sorting node created on the first call; null until then.
         */
        @Node.Child private JSTypedArraySortNode typedArraySortNode_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node typedArrayLengthNode__field1_;

        private TypedArraySortMethodNodeGen(JSContext context, JSBuiltin builtin, boolean toSorted, JavaScriptNode[] arguments) {
            super(context, builtin, toSorted);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
            this.arguments1_ = arguments == null || 1 >= arguments.length ? null : arguments[1];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_, arguments1_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            Object arguments1Value_ = arguments1_.execute(frameValue);
            // Receiver and compare values reach sortTypedArray untested, so checking them is up to
            // that method.
            if ((state_0 & 0b1) != 0) {
                JSTypedArraySortNode typedArraySortNode__ = this.typedArraySortNode_;
                if (typedArraySortNode__ != null) {
                    return sortTypedArray(arguments0Value_, arguments1Value_, typedArraySortNode__, INLINED_TYPED_ARRAY_LENGTH_NODE_, INLINED_IS_COMPARE_UNDEFINED_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_, arguments1Value_);
        }

        /**
         * Runs only on the first call, or while the sort node is still unpublished; it creates
         * that node and then sorts.
         */
        private JSTypedArrayObject executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
            int state_0 = state_0_;
            JSTypedArraySortNode typedArraySortNode__ = insert(JSTypedArraySortNodeGen.create());
            Objects.requireNonNull(typedArraySortNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.typedArraySortNode_ = typedArraySortNode__;
            this.state_0_ = state_0 = state_0 | 0b1;
            return sortTypedArray(arguments0Value, arguments1Value, typedArraySortNode__, INLINED_TYPED_ARRAY_LENGTH_NODE_, INLINED_IS_COMPARE_UNDEFINED_);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.TypedArraySortMethodNode create(JSContext context, JSBuiltin builtin, boolean toSorted, JavaScriptNode[] arguments) {
            return new TypedArraySortMethodNodeGen(context, builtin, toSorted, arguments);
        }

    }

    /**
     * Has two cases. A JSTypedArrayObject receiver goes to doObject with an error branch profile.
     * A receiver that is not an ArrayBufferView goes to the static doNotObject. The iteration kind
     * passed to the constructor is kept by the superclass.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.JSArrayBufferViewIteratorNode.class)
    @SuppressWarnings("unused")
    public static final class JSArrayBufferViewIteratorNodeGen extends TypedArrayPrototypeBuiltins.JSArrayBufferViewIteratorNode {

        /**
         * Bits 0-1 mark the cases and bit 2 is the error branch profile.
         */
        private static final InlineSupport.StateField STATE_0_JSArrayBufferViewIteratorNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlinedBranchProfile INLINED_OBJECT_ERROR_BRANCH_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_JSArrayBufferViewIteratorNode_UPDATER.subUpdater(2, 1)));

        @Node.Child private JavaScriptNode arguments0_;

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

        private JSArrayBufferViewIteratorNodeGen(JSContext context, JSBuiltin builtin, int iterationKind, JavaScriptNode[] arguments) {
            super(context, builtin, iterationKind);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            if ((state_0 & 0b11) != 0) {
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    return doObject(arguments0Value__, INLINED_OBJECT_ERROR_BRANCH_);
                }
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    // Static, so it uses nothing from this node; only the receiver is passed.
                    return TypedArrayPrototypeBuiltins.JSArrayBufferViewIteratorNode.doNotObject(arguments0Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_);
        }

        /**
         * Returns a JSObject from either case. Other ArrayBufferViews throw.
         */
        private JSObject executeAndSpecialize(Object arguments0Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                this.state_0_ = state_0 = state_0 | 0b1;
                return doObject(arguments0Value_, INLINED_OBJECT_ERROR_BRANCH_);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                return TypedArrayPrototypeBuiltins.JSArrayBufferViewIteratorNode.doNotObject(arguments0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.JSArrayBufferViewIteratorNode create(JSContext context, JSBuiltin builtin, int iterationKind, JavaScriptNode[] arguments) {
            return new JSArrayBufferViewIteratorNodeGen(context, builtin, iterationKind, arguments);
        }

    }

    /**
     * Answers an accessor from its receiver. An in-bounds typed array goes to doTypedArray with an
     * inlined length helper, an out-of-bounds typed array goes to the static
     * doTypedArrayOutOfBounds, and a receiver that is not an ArrayBufferView goes to
     * doIncompatibleReceiver. The getter enum chosen at construction is kept by the superclass.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.GetTypedArrayLengthOrOffsetNode.class)
    @SuppressWarnings("unused")
    public static final class GetTypedArrayLengthOrOffsetNodeGen extends TypedArrayPrototypeBuiltins.GetTypedArrayLengthOrOffsetNode {

        /**
         * Bits 0-2 mark the three cases; the length helper uses bits 3-9 and one child slot.
         */
        private static final InlineSupport.StateField STATE_0_GetTypedArrayLengthOrOffsetNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final TypedArrayLengthNode INLINED_TYPED_ARRAY_TYPED_ARRAY_LENGTH_NODE_ = TypedArrayLengthNodeGen.inline(InlineSupport.InlineTarget.create(TypedArrayLengthNode.class, STATE_0_GetTypedArrayLengthOrOffsetNode_UPDATER.subUpdater(3, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "typedArray_typedArrayLengthNode__field1_", Node.class)));

        @Node.Child private JavaScriptNode arguments0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node typedArray_typedArrayLengthNode__field1_;

        private GetTypedArrayLengthOrOffsetNodeGen(JSContext context, JSBuiltin builtin, TypedArrayPrototypeBuiltins.TypedArrayPrototype getter, JavaScriptNode[] arguments) {
            super(context, builtin, getter);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            if ((state_0 & 0b111) != 0) {
                // Bits 0-1 are the two typed-array cases, so the instanceof test is done once for
                // both.
                if ((state_0 & 0b11) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    // The bounds check runs again on every call, since a view that was in bounds
                    // can go out of bounds later. For example, with only bit 0 set, an
                    // out-of-bounds array skips both branches and specialization adds bit 1.
                    if ((state_0 & 0b1) != 0 && !(JSArrayBufferView.isOutOfBounds(arguments0Value__, getContext()))) {
                        return doTypedArray(arguments0Value__, INLINED_TYPED_ARRAY_TYPED_ARRAY_LENGTH_NODE_);
                    }
                    if ((state_0 & 0b10) != 0 && JSArrayBufferView.isOutOfBounds(arguments0Value__, getContext())) {
                        return TypedArrayPrototypeBuiltins.GetTypedArrayLengthOrOffsetNode.doTypedArrayOutOfBounds(arguments0Value__);
                    }
                }
                // This guard uses JSArrayBufferView.isJSArrayBufferView, not the JSGuards form
                // used by the other nodes.
                if ((state_0 & 0b100) != 0 && !(JSArrayBufferView.isJSArrayBufferView(arguments0Value_))) {
                    return doIncompatibleReceiver(arguments0Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_);
        }

        /**
         * In-bounds is tested before out-of-bounds. For a typed array the two tests are opposite,
         * so one of them matches unless the state changes between the two calls.
         */
        private int executeAndSpecialize(Object arguments0Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                if (!(JSArrayBufferView.isOutOfBounds(arguments0Value_, getContext()))) {
                    this.state_0_ = state_0 = state_0 | 0b1;
                    return doTypedArray(arguments0Value_, INLINED_TYPED_ARRAY_TYPED_ARRAY_LENGTH_NODE_);
                } else if (JSArrayBufferView.isOutOfBounds(arguments0Value_, getContext())) {
                    this.state_0_ = state_0 = state_0 | 0b10;
                    return TypedArrayPrototypeBuiltins.GetTypedArrayLengthOrOffsetNode.doTypedArrayOutOfBounds(arguments0Value_);
                }
            }
            if (!(JSArrayBufferView.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b100;
                return doIncompatibleReceiver(arguments0Value);
            }
            // Reached for an ArrayBufferView receiver that is not a JSTypedArrayObject.
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.GetTypedArrayLengthOrOffsetNode create(JSContext context, JSBuiltin builtin, TypedArrayPrototypeBuiltins.TypedArrayPrototype getter, JavaScriptNode[] arguments) {
            return new GetTypedArrayLengthOrOffsetNodeGen(context, builtin, getter, arguments);
        }

    }

    /**
     * Has two cases. A JSTypedArrayObject receiver goes to doTypedArray and a receiver that is not
     * an ArrayBufferView goes to doIncompatibleReceiver. The getter enum chosen at construction is
     * kept by the superclass.
     */
    @GeneratedBy(TypedArrayPrototypeBuiltins.GetTypedArrayBufferOrNameNode.class)
    @SuppressWarnings("unused")
    public static final class GetTypedArrayBufferOrNameNodeGen extends TypedArrayPrototypeBuiltins.GetTypedArrayBufferOrNameNode {

        @Node.Child private JavaScriptNode arguments0_;
        /**
         * Case bits only; no inlined helper shares this field.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private GetTypedArrayBufferOrNameNodeGen(JSContext context, JSBuiltin builtin, TypedArrayPrototypeBuiltins.TypedArrayPrototype getter, JavaScriptNode[] arguments) {
            super(context, builtin, getter);
            this.arguments0_ = arguments == null || 0 >= arguments.length ? null : arguments[0];
        }

        @Override
        public JavaScriptNode[] getArguments() {
            return new JavaScriptNode[] {arguments0_};
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            Object arguments0Value_ = arguments0_.execute(frameValue);
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 && arguments0Value_ instanceof JSTypedArrayObject) {
                    JSTypedArrayObject arguments0Value__ = (JSTypedArrayObject) arguments0Value_;
                    return doTypedArray(arguments0Value__);
                }
                if ((state_0 & 0b10) != 0 && !(JSGuards.isJSArrayBufferView(arguments0Value_))) {
                    return doIncompatibleReceiver(arguments0Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments0Value_);
        }

        /**
         * The same guards as execute, checked in the same order; the bit for the case taken is set
         * before that case runs.
         */
        private Object executeAndSpecialize(Object arguments0Value) {
            int state_0 = state_0_;
            if (arguments0Value instanceof JSTypedArrayObject) {
                JSTypedArrayObject arguments0Value_ = (JSTypedArrayObject) arguments0Value;
                this.state_0_ = state_0 = state_0 | 0b1;
                return doTypedArray(arguments0Value_);
            } else if (!(JSGuards.isJSArrayBufferView(arguments0Value))) {
                this.state_0_ = state_0 = state_0 | 0b10;
                return doIncompatibleReceiver(arguments0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
        }

        @NeverDefault
        public static TypedArrayPrototypeBuiltins.GetTypedArrayBufferOrNameNode create(JSContext context, JSBuiltin builtin, TypedArrayPrototypeBuiltins.TypedArrayPrototype getter, JavaScriptNode[] arguments) {
            return new GetTypedArrayBufferOrNameNodeGen(context, builtin, getter, arguments);
        }

    }

    /**
     * Resolved once for the whole class; the interop copy helper creates its dispatched libraries
     * from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * The TypedArrayFactory constants in ordinal order. Marking the array CompilationFinal with
     * one dimension lets compiled code treat its elements as constants when it decodes a factory.
     */
    @CompilerDirectives.CompilationFinal(dimensions = 1) private static final TypedArrayFactory[] TYPED_ARRAY_FACTORY_VALUES = (TypedArrayFactory[]) DSLSupport.lookupEnumConstants(TypedArrayFactory.class);

    /**
     * Turns a stored number back into a factory. A negative input gives null, so an empty entry,
     * where 0 - 2 = -2, never matches a real factory, and a stored 1 turns back into null.
     */
    private static TypedArrayFactory decodeTypedArrayFactory(int state) {
        if (state >= 0) {
            return TYPED_ARRAY_FACTORY_VALUES[state];
        } else {
            return null;
        }
    }

    /**
     * Gives the factory's ordinal, or -1 for null. Callers add 2 before storing it, so the result
     * fits the 4-bit field as long as the ordinal is at most 13.
     */
    private static int encodeTypedArrayFactory(TypedArrayFactory e) {
        if (e != null) {
            return e.ordinal();
        } else {
            return -1;
        }
    }

}
