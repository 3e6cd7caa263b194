package com.oracle.truffle.js.runtime.array;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.js.runtime.JSRuntime;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The type of a typed array: its element type and the kind of its buffer (heap, direct or
 * foreign). It reads and writes the elements of its type; all element access goes through it.
 */
public final class TypedArray {

    /**
     * The three buffer kinds. Each element type keeps one TypedArray per kind.
     */
    static final int HEAP = 0;
    static final int DIRECT = 1;
    static final int INTEROP = 2;

    /**
     * Elements are stored in the platform's byte order.
     */
    public static final boolean NATIVE_LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

    /**
     * 2^64, added to a negative long to read it as unsigned.
     */
    private static final BigInteger TWO_TO_64 = BigInteger.ONE.shiftLeft(64);

    private final TypedArrayFactory factory;
    private final int kind;

    TypedArray(TypedArrayFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    public TypedArrayFactory getFactory() {
        return factory;
    }

    /**
     * Whether the buffer is a heap buffer, backed by a byte array.
     */
    public boolean isArray() {
        return kind == HEAP;
    }

    public boolean isDirect() {
        return kind == DIRECT;
    }

    public boolean isInterop() {
        return kind == INTEROP;
    }

    public int bytesPerElement() {
        return factory.getBytesPerElement();
    }

    /**
     * Reads the element at a byte index: a number, Integer where it fits, or a BigInt.
     */
    public Object getElement(ByteBuffer buffer, int byteIndex, boolean littleEndian) {
        // duplicate gives a view with its own byte order, so the caller's buffer keeps its order.
        // The absolute get calls ignore position.
        ByteBuffer bytes = buffer.duplicate().order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        switch (factory) {
            case Int8Array:
                return (int) bytes.get(byteIndex);
            case Uint8Array:
            case Uint8ClampedArray:
                // The mask reads the byte as unsigned: byte -1 gives 255.
                return bytes.get(byteIndex) & 0xFF;
            case Int16Array:
                return (int) bytes.getShort(byteIndex);
            case Uint16Array:
                return bytes.getShort(byteIndex) & 0xFFFF;
            case Int32Array:
                return bytes.getInt(byteIndex);
            case Uint32Array:
                long unsigned = bytes.getInt(byteIndex) & 0xFFFFFFFFL;
                // Values above Integer.MAX_VALUE come back as Double, so 4000000000 reads as
                // 4.0E9; smaller values come back as Integer.
                return unsigned <= Integer.MAX_VALUE ? (Object) (int) unsigned : (Object) (double) unsigned;
            case Float32Array:
                // Widened to double, so a written 1.1 reads back as (double) 1.1f, not 1.1.
                return (double) bytes.getFloat(byteIndex);
            case Float64Array:
                return bytes.getDouble(byteIndex);
            case BigInt64Array:
                return BigInteger.valueOf(bytes.getLong(byteIndex));
            default:
                // BigUint64Array: a set high bit makes the long negative, and adding 2^64 restores
                // the unsigned value, so -1 reads as 2^64 - 1.
                long bits = bytes.getLong(byteIndex);
                return bits < 0 ? BigInteger.valueOf(bits).add(TWO_TO_64) : BigInteger.valueOf(bits);
        }
    }

    /**
     * Converts a value (ToBigInt or ToNumber) and writes it at a byte index: integer types wrap,
     * Uint8Clamped clamps and rounds half to even, Float32 rounds to the nearest float.
     */
    public void setElement(ByteBuffer buffer, int byteIndex, boolean littleEndian, Object value) {
        ByteBuffer bytes = buffer.duplicate().order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        if (factory.isBigInt()) {
            // longValue keeps the low 64 bits, so 2^63 is stored as Long.MIN_VALUE and 2^64 - 1 as
            // -1. A Number value throws in ToBigInt.
            bytes.putLong(byteIndex, JSRuntime.toBigInt(value).longValue());
            return;
        }
        // ToNumber runs before any byte is written, so a BigInt value throws a TypeError and
        // leaves the buffer unchanged.
        double number = JSRuntime.toNumber(value).doubleValue();
        switch (factory) {
            case Int8Array:
            case Uint8Array:
                // The signed and unsigned types share one write: the cast keeps the low byte, so
                // 200 and -56 store the same bits.
                bytes.put(byteIndex, (byte) toInt32(number));
                break;
            case Uint8ClampedArray:
                // NaN gives 0. Other values clamp to [0, 255], then rint rounds halves to even:
                // 0.5 gives 0, 1.5 gives 2, 254.5 gives 254.
                bytes.put(byteIndex, (byte) (Double.isNaN(number) ? 0 : (int) Math.rint(Math.min(Math.max(number, 0), 255))));
                break;
            case Int16Array:
            case Uint16Array:
                bytes.putShort(byteIndex, (short) toInt32(number));
                break;
            case Int32Array:
            case Uint32Array:
                bytes.putInt(byteIndex, toInt32(number));
                break;
            case Float32Array:
                // The cast rounds to the nearest float, so 3.4028235e38 stays Float.MAX_VALUE,
                // while much larger values become Infinity.
                bytes.putFloat(byteIndex, (float) number);
                break;
            default:
                bytes.putDouble(byteIndex, number);
        }
    }

    /**
     * The number modulo 2^32 as an int; NaN and the infinities give 0.
     */
    private static int toInt32(double number) {
        // % keeps the sign with a magnitude below 2^32. The long cast truncates and the int cast
        // keeps the low 32 bits: -129.9 gives -129, which is 127 as a byte.
        return Double.isFinite(number) ? (int) (long) (number % 4294967296.0) : 0;
    }

    /**
     * Reads the element at a byte index of a buffer of this type's kind. A foreign buffer is read
     * through the library.
     */
    public Object getElement(JSArrayBufferObject buffer, int byteIndex, boolean littleEndian, InteropLibrary interop) {
        if (isInterop()) {
            // The element's bytes are copied into a scratch array of one element's size, then
            // decoded at index 0.
            byte[] bytes = new byte[bytesPerElement()];
            interop.readBuffer(buffer.getForeignBuffer(), byteIndex, bytes, 0, bytes.length);
            return getElement(ByteBuffer.wrap(bytes), 0, littleEndian);
        }
        return getElement(buffer.getByteBuffer(), byteIndex, littleEndian);
    }

    public void setElement(JSArrayBufferObject buffer, int byteIndex, boolean littleEndian, Object value, InteropLibrary interop) {
        if (isInterop()) {
            // The value is encoded into a scratch array and written one byte at a time, so if a
            // write fails partway, the earlier bytes stay written.
            byte[] bytes = new byte[bytesPerElement()];
            setElement(ByteBuffer.wrap(bytes), 0, littleEndian, value);
            for (int i = 0; i < bytes.length; i++) {
                interop.writeBufferByte(buffer.getForeignBuffer(), byteIndex + i, bytes[i]);
            }
            return;
        }
        setElement(buffer.getByteBuffer(), byteIndex, littleEndian, value);
    }

    /**
     * The element at an index of a typed array of this type, undefined once its buffer is
     * detached.
     */
    public Object getElement(JSTypedArrayObject typedArray, int index) {
        if (typedArray.getArrayBuffer().isDetached()) {
            return Undefined.instance;
        }
        // The byte index is byteOffset + index * bytesPerElement: an Int16 view at offset 2 reads
        // index 1 from byte 4, in native order.
        return getElement(typedArray.getArrayBuffer(), typedArray.getByteOffset() + index * bytesPerElement(), NATIVE_LITTLE_ENDIAN, InteropLibrary.getUncached());
    }

    /**
     * Writes the element at an index of a typed array of this type; nothing once its buffer is
     * detached.
     */
    public void setElement(JSTypedArrayObject typedArray, int index, Object value) {
        // A write to a detached buffer is dropped without an error.
        if (!typedArray.getArrayBuffer().isDetached()) {
            setElement(typedArray.getArrayBuffer(), typedArray.getByteOffset() + index * bytesPerElement(), NATIVE_LITTLE_ENDIAN, value, InteropLibrary.getUncached());
        }
    }
}
