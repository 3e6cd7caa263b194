package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.js.runtime.array.TypedArray;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.objects.JSObject;

/**
 * A typed array: a view of length elements of one type from a byte offset of a buffer.
 */
public final class JSTypedArrayObject extends JSObject {

    private final TypedArray arrayType;
    private final JSArrayBufferObject arrayBuffer;
    private final int byteOffset;
    private final int length;

    private JSTypedArrayObject(TypedArray arrayType, JSArrayBufferObject arrayBuffer, int byteOffset, int length) {
        this.arrayType = arrayType;
        this.arrayBuffer = arrayBuffer;
        this.byteOffset = byteOffset;
        this.length = length;
    }

    public static JSTypedArrayObject create(TypedArrayFactory factory, JSArrayBufferObject arrayBuffer, int byteOffset, int length) {
        // The element type and the buffer's kind fix the TypedArray. The caller must keep
        // byteOffset + length * element size within the buffer.
        return new JSTypedArrayObject(factory.getArrayType(arrayBuffer), arrayBuffer, byteOffset, length);
    }

    public TypedArray getArrayType() {
        return arrayType;
    }

    public JSArrayBufferObject getArrayBuffer() {
        return arrayBuffer;
    }

    public int getByteOffset() {
        return byteOffset;
    }

    /**
     * The element count the view was created with; see JSArrayBufferView.isOutOfBounds.
     */
    public int getLength() {
        // This value stays the same after the buffer is detached.
        return length;
    }
}
