/*
 * Lists every element type with its byte width and whether it holds BigInts. For each element type
 * it also keeps one TypedArray per buffer kind (heap, direct, foreign), and getArrayType hands out
 * the one that matches a given buffer.
 */
package com.oracle.truffle.js.runtime.array;

import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;

/**
 * The element types of typed arrays.
 */
public enum TypedArrayFactory {
    Int8Array(1, false),
    Uint8Array(1, false),
    Uint8ClampedArray(1, false),
    Int16Array(2, false),
    Uint16Array(2, false),
    Int32Array(4, false),
    Uint32Array(4, false),
    Float32Array(4, false),
    Float64Array(8, false),
    BigInt64Array(8, true),
    BigUint64Array(8, true);

    /**
     * Counts the constants above, currently 11.
     */
    public static final int NUMBER_OF_ELEMENT_TYPES = values().length;

    private final int bytesPerElement;
    private final boolean bigInt;
    /**
     * The three array types are built once per constant, so all typed arrays of one element type
     * over the same buffer kind share one TypedArray instance.
     */
    private final TypedArray heapArrayType = new TypedArray(this, TypedArray.HEAP);
    private final TypedArray directArrayType = new TypedArray(this, TypedArray.DIRECT);
    private final TypedArray interopArrayType = new TypedArray(this, TypedArray.INTEROP);

    TypedArrayFactory(int bytesPerElement, boolean bigInt) {
        this.bytesPerElement = bytesPerElement;
        this.bigInt = bigInt;
    }

    public int getBytesPerElement() {
        return bytesPerElement;
    }

    public boolean isBigInt() {
        return bigInt;
    }

    /**
     * The type of an array of this element type over the given kind of buffer.
     */
    public TypedArray getArrayType(JSArrayBufferObject buffer) {
        // The foreign check comes first. A buffer that is neither foreign nor direct gets the heap
        // type.
        return buffer.isInterop() ? interopArrayType : buffer.isDirect() ? directArrayType : heapArrayType;
    }
}
