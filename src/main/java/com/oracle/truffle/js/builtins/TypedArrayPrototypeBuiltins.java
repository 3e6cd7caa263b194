/*
 * Implements the %TypedArray%.prototype methods and getters as builtin nodes: createFunction wraps
 * the node that createNode builds in a JS function whose argument nodes read the receiver and
 * arguments from the frame. Most methods check the receiver with validateTypedArray and map start
 * and end arguments with relativeIndex. set is layered: JSArrayBufferViewSetNode checks the
 * offset, SetTypedArrayNode handles typed-array, fast-array and array-like sources, and typed
 * sources go through CopyTypedArrayElementsNode, which moves raw bytes or converts element by
 * element. Element reads and writes in the copies go through the two type-dispatch nodes, which
 * use a ByteBuffer when given one and otherwise the DataView element nodes.
 */
package com.oracle.truffle.js.builtins;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.GetTypedArrayBufferOrNameNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.GetTypedArrayLengthOrOffsetNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewFillNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewForEachNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewIteratorNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewReverseNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewSetNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.JSArrayBufferViewSubarrayNodeGen;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltinsFactory.TypedArraySortMethodNodeGen;
import com.oracle.truffle.js.nodes.JavaScriptNode;
import com.oracle.truffle.js.nodes.access.ReadArgumentNode;
import com.oracle.truffle.js.nodes.access.ReadElementNode;
import com.oracle.truffle.js.nodes.array.JSGetLengthNode;
import com.oracle.truffle.js.nodes.array.JSTypedArraySortNode;
import com.oracle.truffle.js.nodes.array.TypedArrayLengthNode;
import com.oracle.truffle.js.nodes.cast.JSToBigIntNode;
import com.oracle.truffle.js.nodes.cast.JSToNumberNode;
import com.oracle.truffle.js.nodes.cast.JSToObjectNode;
import com.oracle.truffle.js.nodes.control.DeletePropertyNode;
import com.oracle.truffle.js.nodes.function.FunctionRootNode;
import com.oracle.truffle.js.nodes.function.JSBuiltin;
import com.oracle.truffle.js.nodes.function.JSBuiltinNode;
import com.oracle.truffle.js.runtime.Errors;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.JSRuntime;
import com.oracle.truffle.js.runtime.array.TypedArray;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferView;
import com.oracle.truffle.js.runtime.builtins.JSArrayIteratorObject;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;
import com.oracle.truffle.js.runtime.builtins.JSFunctionObject;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.JSDynamicObject;
import com.oracle.truffle.js.runtime.objects.JSObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

import java.nio.ByteBuffer;

/**
 * The builtins of %TypedArray%.prototype. Each node class here holds the specializations that its
 * node class in TypedArrayPrototypeBuiltinsFactory selects and runs.
 */
public final class TypedArrayPrototypeBuiltins {

    /**
     * Holds only static members and nested node classes; never instantiated.
     */
    private TypedArrayPrototypeBuiltins() {
    }

    /**
     * createNode maps each constant to its node class, and createFunction passes name() as the
     * builtin's name, so renaming a constant renames the JS function.
     */
    public enum TypedArrayPrototype {
        subarray,
        set,
        forEach,
        fill,
        reverse,
        sort,
        toSorted,
        keys,
        values,
        entries,
        length,
        buffer,
        byteLength,
        byteOffset,
        toStringTag
    }

    /**
     * Makes a builtin's node, with argument nodes that read this and the builtin's arguments.
     */
    public static JSBuiltinNode createNode(JSContext context, JSBuiltin builtin, TypedArrayPrototype builtinEnum) {
        // The count given to createArguments includes the receiver: 3 for subarray means this,
        // begin and end; 4 for fill means this, value, start and end.
        switch (builtinEnum) {
            case subarray:
                return JSArrayBufferViewSubarrayNodeGen.create(context, builtin, createArguments(3));
            case set:
                return JSArrayBufferViewSetNodeGen.create(context, builtin, createArguments(3));
            case forEach:
                return JSArrayBufferViewForEachNodeGen.create(context, builtin, createArguments(3));
            case fill:
                return JSArrayBufferViewFillNodeGen.create(context, builtin, createArguments(4));
            case reverse:
                return JSArrayBufferViewReverseNodeGen.create(context, builtin, createArguments(1));
            case sort:
            case toSorted:
                // sort and toSorted share one node class; the flag is fixed at creation, so a node
                // does only one of them.
                return TypedArraySortMethodNodeGen.create(context, builtin, builtinEnum == TypedArrayPrototype.toSorted, createArguments(2));
            case keys:
                return JSArrayBufferViewIteratorNodeGen.create(context, builtin, JSArrayIteratorObject.KEYS, createArguments(1));
            case values:
                return JSArrayBufferViewIteratorNodeGen.create(context, builtin, JSArrayIteratorObject.VALUES, createArguments(1));
            case entries:
                return JSArrayBufferViewIteratorNodeGen.create(context, builtin, JSArrayIteratorObject.ENTRIES, createArguments(1));
            case length:
            case byteLength:
            case byteOffset:
                return GetTypedArrayLengthOrOffsetNodeGen.create(context, builtin, builtinEnum, createArguments(1));
            // Reached only by buffer and toStringTag, since every other constant has a case above.
            default:
                return GetTypedArrayBufferOrNameNodeGen.create(context, builtin, builtinEnum, createArguments(1));
        }
    }

    /**
     * A builtin as a JS function object: calling it runs the builtin's node.
     */
    public static JSFunctionObject createFunction(JSContext context, TypedArrayPrototype builtinEnum) {
        // A new node and call target are built on each call, so functions made by separate calls
        // share no node state.
        JSBuiltinNode node = createNode(context, new JSBuiltin(builtinEnum.name()), builtinEnum);
        return new JSFunctionObject(new FunctionRootNode(node).getCallTarget());
    }

    /**
     * Nodes that read this and then count - 1 arguments.
     */
    private static JavaScriptNode[] createArguments(int count) {
        // Argument node i reads frame argument i, where index 0 is the receiver.
        JavaScriptNode[] arguments = new JavaScriptNode[count];
        for (int i = 0; i < count; i++) {
            arguments[i] = new ReadArgumentNode(i);
        }
        return arguments;
    }

    /**
     * The receiver as a typed array that is in bounds, else a TypeError.
     */
    static JSTypedArrayObject validateTypedArray(Object thisObj, JSContext context) {
        // A receiver that is not a typed array, object or primitive, is a TypeError before any
        // bounds check.
        if (!(thisObj instanceof JSTypedArrayObject)) {
            throw Errors.createTypeErrorNotATypedArray();
        }
        JSTypedArrayObject typedArray = (JSTypedArrayObject) thisObj;
        // A view can go out of bounds after it is created, for example when its buffer is
        // detached, so this is checked on every validation.
        if (JSArrayBufferView.isOutOfBounds(typedArray, context)) {
            throw Errors.createTypeErrorOutOfBoundsTypedArray();
        }
        return typedArray;
    }

    /**
     * A relative index: a negative one counts from the end; both are clamped to [0, length].
     */
    static int relativeIndex(Node node, double relative, int length, InlinedConditionProfile negativeProfile) {
        // With length 5: -1 gives 4, -10 gives max(-5, 0) = 0, 7 gives 5 and 2 stays 2; infinities
        // clamp the same way, so the cast to int receives a value in [0, length].
        if (negativeProfile.profile(node, relative < 0)) {
            return (int) Math.max(length + relative, 0);
        }
        return (int) Math.min(relative, length);
    }

    public abstract static class JSArrayBufferViewSubarrayNode extends JSBuiltinNode {

        protected JSArrayBufferViewSubarrayNode(JSContext context, JSBuiltin builtin) {
            super(context, builtin);
        }

        /**
         * A new typed array of the same type over the same buffer, from begin to end.
         */
        protected JSTypedArrayObject subarray(JSTypedArrayObject typedArray, Object begin, Object end, InlinedConditionProfile negativeBegin, InlinedConditionProfile negativeEnd,
                        InlinedConditionProfile smallerEnd) {
            // An out-of-bounds view is treated as length 0 instead of throwing, so begin and end
            // both clamp to 0 and the result is empty.
            int length = JSArrayBufferView.isOutOfBounds(typedArray, getContext()) ? 0 : typedArray.getLength();
            int beginIndex = relativeIndex(this, JSRuntime.toIntegerOrInfinity(begin), length, negativeBegin);
            // An end of undefined means up to the length and skips conversion.
            int endIndex = end == Undefined.instance ? length : relativeIndex(this, JSRuntime.toIntegerOrInfinity(end), length, negativeEnd);
            // An end before begin gives an empty view, not a negative length: begin 3 and end 1
            // give length 0.
            int newLength = smallerEnd.profile(this, endIndex < beginIndex) ? 0 : endIndex - beginIndex;
            TypedArray arrayType = typedArray.getArrayType();
            // The new byteOffset is counted from the start of the buffer: a parent Int16 view at
            // byte 4 with begin 1 starts at 4 + 1 * 2 = 6.
            int byteOffset = typedArray.getByteOffset() + beginIndex * arrayType.bytesPerElement();
            // The result shares the parent's buffer, so writes through either view show in both.
            return JSTypedArrayObject.create(arrayType.getFactory(), typedArray.getArrayBuffer(), byteOffset, newLength);
        }

        /**
         * Fallback for a receiver that is not a typed array; it throws without converting begin or
         * end.
         */
        protected JSTypedArrayObject subarrayGeneric(Object thisObj, Object begin, Object end) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    public abstract static class JSArrayBufferViewSetNode extends JSBuiltinNode {

        protected JSArrayBufferViewSetNode(JSContext context, JSBuiltin builtin) {
            super(context, builtin);
        }

        /**
         * Writes the source's elements into the target from offset. An offset past the int range
         * is past every length, so it is clamped and fails the length check.
         */
        protected Object set(JSTypedArrayObject target, Object source, Object offset, SetTypedArrayNode setTypedArrayNode, InlinedBranchProfile errorBranch) {
            // The offset is converted before the source is looked at; fractions truncate, so 1.7
            // writes from index 1.
            double targetOffset = JSRuntime.toIntegerOrInfinity(offset);
            if (targetOffset < 0) {
                errorBranch.enter(this);
                throw Errors.createRangeError("offset is out of bounds");
            }
            setTypedArrayNode.execute(target, source, (int) Math.min(targetOffset, Integer.MAX_VALUE), getContext());
            return Undefined.instance;
        }

        /**
         * Fallback receiver: a TypeError without converting the offset or touching the source.
         */
        protected Object set(Object thisObj, Object source, Object offset) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    /**
     * Handles the typed-array, fast-array and array-like sources in the three set methods below,
     * each checking the target's bounds before touching the source.
     */
    abstract static class SetTypedArrayNode extends Node {

        abstract void execute(JSTypedArrayObject target, Object source, int offset, JSContext context);

        /**
         * A typed-array source. The foreign buffers' ByteBuffers are not known here, so none is
         * passed to the copier.
         */
        void setTypedArrayFromTypedArray(JSTypedArrayObject target, JSTypedArrayObject source, int offset, JSContext context, CopyTypedArrayElementsNode copyTypedArrayElementsNode,
                        TypedArrayLengthNode typedArrayLengthNode, InlinedBranchProfile errorBranch, InlinedConditionProfile sameBufferProf, InlinedConditionProfile isDirectProf) {
            int targetLength = checkTarget(target, context, typedArrayLengthNode, errorBranch);
            // Unlike the array paths, a typed-array source is itself bounds-checked, since its
            // bytes are read straight from its buffer.
            if (JSArrayBufferView.isOutOfBounds(source, context)) {
                errorBranch.enter(this);
                throw Errors.createTypeErrorOutOfBoundsTypedArray();
            }
            int sourceLength = source.getLength();
            // Both lengths are known before any byte moves, so a source that is too large fails
            // without a partial write.
            checkLength(sourceLength, offset, targetLength, errorBranch);
            TypedArray targetType = target.getArrayType();
            TypedArray sourceType = source.getArrayType();
            JSArrayBufferObject targetBuffer = target.getArrayBuffer();
            JSArrayBufferObject sourceBuffer = source.getArrayBuffer();
            // Sameness is by identity of the buffer objects: two views over one buffer count as
            // the same buffer even when their ranges do not overlap.
            boolean distinctBuffers = !sameBufferProf.profile(this, targetBuffer == sourceBuffer);
            // The target position in bytes: a Float64 target at byte offset 8 with offset 2 starts
            // writing at 8 + 2 * 8 = 24; the source is read from its own byteOffset, as all of it
            // is copied.
            int targetByteIndex = target.getByteOffset() + offset * targetType.bytesPerElement();
            copyTypedArrayElementsNode.execute(this, targetBuffer, sourceBuffer, targetByteIndex, source.getByteOffset(), sourceLength, targetType.bytesPerElement(), sourceType.bytesPerElement(),
                            targetType, sourceType, null, null, distinctBuffers);
        }

        void setTypedArrayFromFastArray(JSTypedArrayObject target, JSArrayObject source, int offset, JSContext context, TypedArrayLengthNode typedArrayLengthNode, ReadElementNode readElementNode,
                        SetBufferElementTypeDispatchNode setBufferElementNode, InlinedBranchProfile errorBranch) {
            int targetLength = checkTarget(target, context, typedArrayLengthNode, errorBranch);
            // A fast array's length is read directly, without a property get or conversion.
            setElements(target, source, source.getLength(), offset, targetLength, readElementNode, setBufferElementNode, errorBranch);
        }

        void setTypedArrayFromArrayLike(JSTypedArrayObject target, Object source, int offset, JSContext context, TypedArrayLengthNode typedArrayLengthNode, ReadElementNode readElementNode,
                        SetBufferElementTypeDispatchNode setBufferElementNode, InlinedBranchProfile errorBranch, JSToObjectNode toObjectNode, JSGetLengthNode getLengthNode) {
            int targetLength = checkTarget(target, context, typedArrayLengthNode, errorBranch);
            // The source is made an object and its length read as a long, so even a huge
            // array-like length compares correctly in checkLength.
            JSObject object = toObjectNode.execute(source);
            setElements(target, object, getLengthNode.executeLong(object), offset, targetLength, readElementNode, setBufferElementNode, errorBranch);
        }

        /**
         * The target's length, or a TypeError when it is out of bounds.
         */
        private int checkTarget(JSTypedArrayObject target, JSContext context, TypedArrayLengthNode typedArrayLengthNode, InlinedBranchProfile errorBranch) {
            if (JSArrayBufferView.isOutOfBounds(target, context)) {
                errorBranch.enter(this);
                throw Errors.createTypeErrorOutOfBoundsTypedArray();
            }
            // Called only after the bounds check, so the length node sees an in-bounds view.
            return typedArrayLengthNode.execute(this, target, context);
        }

        private void checkLength(long sourceLength, int offset, int targetLength, InlinedBranchProfile errorBranch) {
            // sourceLength is a long, so the sum is done in long arithmetic and cannot wrap:
            // offset Integer.MAX_VALUE plus 1 gives 2147483648, which exceeds any int
            // targetLength.
            if (sourceLength + offset > targetLength) {
                errorBranch.enter(this);
                throw Errors.createRangeError("source is too large");
            }
        }

        /**
         * Writes each element of an array or array-like source, converted to the target's type.
         */
        private void setElements(JSTypedArrayObject target, Object source, long sourceLength, int offset, int targetLength, ReadElementNode readElementNode,
                        SetBufferElementTypeDispatchNode setBufferElementNode, InlinedBranchProfile errorBranch) {
            // The length check comes before the first element read, so a too-large source throws
            // before any of its getters run.
            checkLength(sourceLength, offset, targetLength, errorBranch);
            TypedArray targetType = target.getArrayType();
            for (int i = 0; i < sourceLength; i++) {
                // Each element is read and then written before the next is read, so a getter that
                // changes a later element changes what gets written.
                Object value = readElementNode.executeWithTargetAndIndex(source, i);
                // Computed from the view's start on each pass: an Int16 target at byte 0 with
                // offset 3 writes source element 1 at (3 + 1) * 2 = 8.
                int targetByteIndex = target.getByteOffset() + (offset + i) * targetType.bytesPerElement();
                // No ByteBuffer is passed, so each write goes through the DataView set node, which
                // picks the heap/direct or foreign path from the buffer.
                setBufferElementNode.execute(this, target.getArrayBuffer(), targetByteIndex, TypedArray.NATIVE_LITTLE_ENDIAN, value, targetType.getFactory(), null);
            }
        }
    }

    abstract static class CopyTypedArrayElementsNode extends Node {

        /**
         * Byte indices count from the start of each buffer, and sourceLength counts source
         * elements, not bytes; non-null ByteBuffers are accessed in place of the buffers.
         */
        abstract void execute(Node node, JSArrayBufferObject targetBuffer, JSArrayBufferObject sourceBuffer, int targetByteIndex, int sourceByteIndex, int sourceLength, int targetElementSize,
                        int sourceElementSize, TypedArray targetType, TypedArray sourceType, ByteBuffer sourceByteBuffer, ByteBuffer targetByteBuffer, boolean distinctBuffers);

        /**
         * Same element type, both heap buffers: one array copy, which is right for overlapping
         * ranges of one buffer too.
         */
        static void copyBytewiseArray(Node node, JSArrayBufferObject targetBuffer, JSArrayBufferObject sourceBuffer, int targetByteIndex, int sourceByteIndex, int sourceLength,
                        int targetElementSize, int sourceElementSize, TypedArray targetType, TypedArray sourceType, ByteBuffer sourceByteBuffer, ByteBuffer targetByteBuffer,
                        boolean distinctBuffers, GetBufferElementTypeDispatchNode getBufferElementNode, SetBufferElementTypeDispatchNode setBufferElementNode) {
            // The byte count is elements times element size: 3 Int16 elements copy 6 bytes.
            System.arraycopy(sourceBuffer.getByteArray(), sourceByteIndex, targetBuffer.getByteArray(), targetByteIndex, sourceLength * sourceElementSize);
        }

        /**
         * Same element type, a direct or foreign buffer on either side: heap and direct buffers
         * copy through ByteBuffers, a foreign source is read in one range, a foreign target is
         * written byte by byte after the source's bytes are all read.
         */
        static void copyBytewise(Node node, JSArrayBufferObject targetBuffer, JSArrayBufferObject sourceBuffer, int targetByteIndex, int sourceByteIndex, int sourceLength,
                        int targetElementSize, int sourceElementSize, TypedArray targetType, TypedArray sourceType, ByteBuffer sourceByteBuffer, ByteBuffer targetByteBuffer,
                        boolean distinctBuffers, GetBufferElementTypeDispatchNode getBufferElementNode, SetBufferElementTypeDispatchNode setBufferElementNode,
                        CopyTypedArrayElementsFromInteropBufferNode copyTypedArrayElementsFromInteropBufferNode) {
            int byteLength = sourceLength * sourceElementSize;
            if (targetType.isInterop()) {
                Object[] bytes = new Object[byteLength];
                for (int i = 0; i < byteLength; i++) {
                    // Bytes move as Int8 elements, so any element type is copied byte for byte
                    // without conversion; reading them all first keeps an overlapping range of one
                    // buffer from reading bytes already overwritten.
                    bytes[i] = getBufferElementNode.execute(node, sourceBuffer, sourceByteIndex + i, TypedArray.NATIVE_LITTLE_ENDIAN, TypedArrayFactory.Int8Array, sourceByteBuffer);
                }
                for (int i = 0; i < byteLength; i++) {
                    setBufferElementNode.execute(node, targetBuffer, targetByteIndex + i, TypedArray.NATIVE_LITTLE_ENDIAN, bytes[i], TypedArrayFactory.Int8Array, targetByteBuffer);
                }
            } else if (sourceType.isInterop()) {
                // Here the target is heap or direct, so its ByteBuffer takes the foreign bytes in
                // one range.
                copyTypedArrayElementsFromInteropBufferNode.execute(node, sourceBuffer, sourceByteIndex, targetBuffer.getByteBuffer(), targetByteIndex, byteLength);
            } else {
                // Both sides are heap or direct; this absolute bulk put leaves the positions of
                // both ByteBuffers unchanged.
                targetBuffer.getByteBuffer().put(targetByteIndex, sourceBuffer.getByteBuffer(), sourceByteIndex, byteLength);
            }
        }

        /**
         * Different element types: each element is converted. The source is read whole before
         * the first write, so a shared buffer gives the result of a copy.
         */
        static void copyElementwise(Node node, JSArrayBufferObject targetBuffer, JSArrayBufferObject sourceBuffer, int targetByteIndex, int sourceByteIndex, int sourceLength,
                        int targetElementSize, int sourceElementSize, TypedArray targetType, TypedArray sourceType, ByteBuffer sourceByteBuffer, ByteBuffer targetByteBuffer,
                        boolean distinctBuffers, GetBufferElementTypeDispatchNode getBufferElementNode, SetBufferElementTypeDispatchNode setBufferElementNode, InlinedBranchProfile errorBranch) {
            // BigInt and number element types never mix: a BigInt64Array source into a
            // Float64Array target throws before any element is read.
            if (targetType.getFactory().isBigInt() != sourceType.getFactory().isBigInt()) {
                errorBranch.enter(node);
                throw Errors.createTypeError("cannot mix BigInt and number typed arrays");
            }
            Object[] elements = new Object[sourceLength];
            for (int i = 0; i < sourceLength; i++) {
                // Element i is read at i times the source element size: the third Int16 element at
                // sourceByteIndex + 4.
                elements[i] = getBufferElementNode.execute(node, sourceBuffer, sourceByteIndex + i * sourceElementSize, TypedArray.NATIVE_LITTLE_ENDIAN, sourceType.getFactory(), sourceByteBuffer);
            }
            for (int i = 0; i < sourceLength; i++) {
                setBufferElementNode.execute(node, targetBuffer, targetByteIndex + i * targetElementSize, TypedArray.NATIVE_LITTLE_ENDIAN, elements[i], targetType.getFactory(), targetByteBuffer);
            }
        }
    }

    abstract static class CopyTypedArrayElementsFromInteropBufferNode extends Node {

        abstract void execute(Node node, JSArrayBufferObject sourceBuffer, int sourceByteIndex, ByteBuffer targetByteBuffer, int targetByteIndex, int byteLength);

        /**
         * Reads a range of a foreign buffer into the target.
         */
        static void doReadBuffer(JSArrayBufferObject sourceBuffer, int sourceByteIndex, ByteBuffer targetByteBuffer, int targetByteIndex, int byteLength, InteropLibrary interop) {
            // The range goes through a temporary array, then one absolute put stores it without
            // moving the target ByteBuffer's position.
            byte[] bytes = new byte[byteLength];
            interop.readBuffer(sourceBuffer.getForeignBuffer(), sourceByteIndex, bytes, 0, byteLength);
            targetByteBuffer.put(targetByteIndex, bytes);
        }
    }

    public abstract static class GetBufferElementTypeDispatchNode extends Node {

        /**
         * factory names the element type to read; a non-null byteBuffer is read in place of
         * buffer.
         */
        public abstract Object execute(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, TypedArrayFactory factory, ByteBuffer byteBuffer);

        /**
         * Reads a given ByteBuffer directly, else the buffer through the DataView element node.
         */
        static Object doCached(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, TypedArrayFactory factory, ByteBuffer byteBuffer, TypedArrayFactory cachedFactory,
                        InlinedConditionProfile hasByteBuffer, DataViewPrototypeBuiltins.DataViewGetNode.GetBufferElementNode getBufferElementNode) {
            // With a ByteBuffer the element is decoded from it at bufferIndex; without one the
            // DataView get node reads the buffer, choosing the heap/direct or foreign path itself.
            if (hasByteBuffer.profile(node, byteBuffer != null)) {
                return cachedFactory.getArrayType(buffer).getElement(byteBuffer, bufferIndex, littleEndian);
            }
            return getBufferElementNode.execute(node, buffer, bufferIndex, littleEndian, cachedFactory);
        }
    }

    public abstract static class SetBufferElementTypeDispatchNode extends Node {

        public abstract void execute(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, Object value, TypedArrayFactory factory, ByteBuffer byteBuffer);

        /**
         * Writes a given ByteBuffer directly, else the buffer through the DataView element node.
         */
        static void doCached(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, Object value, TypedArrayFactory factory, ByteBuffer byteBuffer,
                        TypedArrayFactory cachedFactory, InlinedConditionProfile hasByteBuffer, DataViewPrototypeBuiltins.DataViewSetNode.SetBufferElementNode setBufferElementNode) {
            // Mirrors the read side: write into the given ByteBuffer, else let the DataView set
            // node choose the path by the buffer.
            if (hasByteBuffer.profile(node, byteBuffer != null)) {
                cachedFactory.getArrayType(buffer).setElement(byteBuffer, bufferIndex, littleEndian, value);
            } else {
                setBufferElementNode.execute(node, buffer, bufferIndex, littleEndian, value, cachedFactory);
            }
        }
    }

    public abstract static class JSArrayBufferViewForEachNode extends JSBuiltinNode {

        protected JSArrayBufferViewForEachNode(JSContext context, JSBuiltin builtin) {
            super(context, builtin);
        }

        /**
         * Calls the callback with (element, index, typedArray) and thisArg as this, in index order.
         */
        protected Object forEach(JSTypedArrayObject typedArray, Object callback, Object thisArg) {
            // Checked once, before the loop; the length is also read once, so it is fixed before
            // the first callback runs.
            validateTypedArray(typedArray, getContext());
            // The callback is checked after the receiver, so a bad receiver is reported ahead of a
            // bad callback.
            if (!JSRuntime.isCallable(callback)) {
                throw Errors.createTypeErrorNotAFunction(callback);
            }
            TypedArray arrayType = typedArray.getArrayType();
            int length = typedArray.getLength();
            for (int i = 0; i < length; i++) {
                // Argument order is element, index, then the typed array itself; the callback's
                // return value is ignored.
                JSRuntime.call(callback, thisArg, arrayType.getElement(typedArray, i), i, typedArray);
            }
            return Undefined.instance;
        }

        protected Object forEachNonTypedArray(Object thisObj, Object callback, Object thisArg) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    public abstract static class JSArrayBufferViewReverseNode extends JSBuiltinNode {

        protected JSArrayBufferViewReverseNode(JSContext context, JSBuiltin builtin) {
            super(context, builtin);
        }

        /**
         * Swaps the elements in place. Every index below the length holds an element, so there is
         * nothing to delete.
         */
        protected JSDynamicObject reverse(JSTypedArrayObject typedArray, DeletePropertyNode deletePropertyNode) {
            validateTypedArray(typedArray, getContext());
            TypedArray arrayType = typedArray.getArrayType();
            // Two indices move toward each other: with length 5 the pairs are (0, 4) and (1, 3)
            // and the middle stays; lengths 0 and 1 swap nothing.
            for (int lower = 0, upper = typedArray.getLength() - 1; lower < upper; lower++, upper--) {
                // The lower value is saved before the upper one overwrites it.
                Object lowerValue = arrayType.getElement(typedArray, lower);
                arrayType.setElement(typedArray, lower, arrayType.getElement(typedArray, upper));
                arrayType.setElement(typedArray, upper, lowerValue);
            }
            return typedArray;
        }

        protected Object reverse(Object thisObj) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    public abstract static class JSArrayBufferViewFillNode extends JSBuiltinNode {

        protected JSArrayBufferViewFillNode(JSContext context, JSBuiltin builtin) {
            super(context, builtin);
        }

        /**
         * Converts the value once, then writes it into [start, end).
         */
        protected JSDynamicObject fill(Object thisObj, Object value, Object start, Object end, JSToNumberNode toNumberNode, JSToBigIntNode toBigIntNode, InlinedConditionProfile offsetProfile1,
                        InlinedConditionProfile offsetProfile2) {
            JSTypedArrayObject typedArray = validateTypedArray(thisObj, getContext());
            int length = typedArray.getLength();
            TypedArray arrayType = typedArray.getArrayType();
            // ToBigInt for BigInt arrays, so fill("-7") is accepted there, and ToNumber otherwise;
            // the value is converted before start and end.
            Object converted = arrayType.getFactory().isBigInt() ? toBigIntNode.execute(value) : toNumberNode.execute(value);
            // With length 3, start 2 and no end fill index 2 only; an end at or before start fills
            // nothing.
            int startIndex = relativeIndex(this, JSRuntime.toIntegerOrInfinity(start), length, offsetProfile1);
            int endIndex = end == Undefined.instance ? length : relativeIndex(this, JSRuntime.toIntegerOrInfinity(end), length, offsetProfile2);
            // Checked again because converting value, start or end can run user code such as
            // valueOf, which could leave the view out of bounds.
            validateTypedArray(typedArray, getContext());
            for (int i = startIndex; i < endIndex; i++) {
                // The converted value is written at each index, so conversion side effects happen
                // once, not per element.
                arrayType.setElement(typedArray, i, converted);
            }
            return typedArray;
        }
    }

    public abstract static class TypedArraySortMethodNode extends JSBuiltinNode {

        /**
         * True for toSorted and false for sort, fixed when createNode builds the node.
         */
        private final boolean toSorted;

        protected TypedArraySortMethodNode(JSContext context, JSBuiltin builtin, boolean toSorted) {
            super(context, builtin);
            this.toSorted = toSorted;
        }

        /**
         * sort sorts in place; toSorted into a new typed array of the same type and length.
         */
        protected JSTypedArrayObject sortTypedArray(Object thisObj, Object comparefn, JSTypedArraySortNode typedArraySortNode, TypedArrayLengthNode typedArrayLengthNode,
                        InlinedConditionProfile isCompareUndefined) {
            // The comparator is checked before the receiver: undefined means default order, and
            // anything else must be callable.
            if (!isCompareUndefined.profile(this, comparefn == Undefined.instance) && !JSRuntime.isCallable(comparefn)) {
                throw Errors.createTypeErrorNotAFunction(comparefn);
            }
            JSTypedArrayObject typedArray = validateTypedArray(thisObj, getContext());
            int length = typedArrayLengthNode.execute(this, typedArray, getContext());
            JSTypedArrayObject target = typedArray;
            if (toSorted) {
                TypedArrayFactory factory = typedArray.getArrayType().getFactory();
                // toSorted allocates a fresh heap buffer of length times element size, so 5 Int16
                // elements take 10 bytes; the receiver's buffer is not the target.
                target = JSTypedArrayObject.create(factory, JSArrayBufferObject.createArrayBuffer(length * factory.getBytesPerElement()), 0, length);
            }
            // For sort, source and target are the same object.
            typedArraySortNode.execute(typedArray, target, length, comparefn);
            return target;
        }
    }

    public abstract static class JSArrayBufferViewIteratorNode extends JSBuiltinNode {

        /**
         * One of JSArrayIteratorObject.KEYS, VALUES or ENTRIES, chosen by createNode.
         */
        private final int iterationKind;

        protected JSArrayBufferViewIteratorNode(JSContext context, JSBuiltin builtin, int iterationKind) {
            super(context, builtin);
            this.iterationKind = iterationKind;
        }

        protected JSObject doObject(JSTypedArrayObject typedArray, InlinedBranchProfile errorBranch) {
            // Bounds are checked once, when the iterator is made.
            if (JSArrayBufferView.isOutOfBounds(typedArray, getContext())) {
                errorBranch.enter(this);
                throw Errors.createTypeErrorOutOfBoundsTypedArray();
            }
            return new JSArrayIteratorObject(getContext(), typedArray, iterationKind);
        }

        /**
         * Fallback for receivers that are not typed arrays.
         */
        static JSObject doNotObject(Object thisObj) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    public abstract static class GetTypedArrayLengthOrOffsetNode extends JSBuiltinNode {

        /**
         * length, byteLength or byteOffset, set by createNode; the switch's default branch serves
         * byteOffset.
         */
        private final TypedArrayPrototype getter;

        protected GetTypedArrayLengthOrOffsetNode(JSContext context, JSBuiltin builtin, TypedArrayPrototype getter) {
            super(context, builtin);
            this.getter = getter;
        }

        protected int doTypedArray(JSTypedArrayObject typedArray, TypedArrayLengthNode typedArrayLengthNode) {
            switch (getter) {
                case length:
                    return typedArrayLengthNode.execute(this, typedArray, getContext());
                case byteLength:
                    // byteLength is element count times element size: 5 Int16 elements give 10.
                    return typedArrayLengthNode.execute(this, typedArray, getContext()) * typedArray.getArrayType().bytesPerElement();
                default:
                    return typedArray.getByteOffset();
            }
        }

        /**
         * Gives 0 for every getter, without reading the view.
         */
        static int doTypedArrayOutOfBounds(JSTypedArrayObject typedArray) {
            return 0;
        }

        /**
         * A receiver that is not a typed array throws for all three getters.
         */
        protected int doIncompatibleReceiver(Object thisObj) {
            throw Errors.createTypeErrorNotATypedArray();
        }
    }

    public abstract static class GetTypedArrayBufferOrNameNode extends JSBuiltinNode {

        private final TypedArrayPrototype getter;

        protected GetTypedArrayBufferOrNameNode(JSContext context, JSBuiltin builtin, TypedArrayPrototype getter) {
            super(context, builtin);
            this.getter = getter;
        }

        /**
         * The buffer, or for @@toStringTag the element type's name.
         */
        protected Object doTypedArray(JSTypedArrayObject typedArray) {
            // For toStringTag the factory constant's name is returned, such as Uint8Array.
            return getter == TypedArrayPrototype.buffer ? typedArray.getArrayBuffer() : typedArray.getArrayType().getFactory().name();
        }

        protected Object doIncompatibleReceiver(Object thisObj) {
            // Only buffer throws for a receiver that is not a typed array; @@toStringTag answers
            // undefined there.
            if (getter == TypedArrayPrototype.buffer) {
                throw Errors.createTypeErrorNotATypedArray();
            }
            return Undefined.instance;
        }
    }
}
