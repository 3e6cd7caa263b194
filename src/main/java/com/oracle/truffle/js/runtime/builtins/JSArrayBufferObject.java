package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.js.runtime.objects.JSObject;

import java.nio.ByteBuffer;

/**
 * An ArrayBuffer: a heap buffer (a byte array), a direct buffer (a ByteBuffer) or a foreign
 * buffer that a host hands in, read and written through the InteropLibrary.
 */
public final class JSArrayBufferObject extends JSObject {

    /**
     * Each factory method sets one of these three fields and leaves the other two null.
     */
    private final byte[] byteArray;
    private final ByteBuffer byteBuffer;
    private final Object foreignBuffer;
    /**
     * Only detach changes this flag, and nothing sets it back to false.
     */
    private boolean detached;

    private JSArrayBufferObject(byte[] byteArray, ByteBuffer byteBuffer, Object foreignBuffer) {
        this.byteArray = byteArray;
        this.byteBuffer = byteBuffer;
        this.foreignBuffer = foreignBuffer;
    }

    public static JSArrayBufferObject createArrayBuffer(int byteLength) {
        return new JSArrayBufferObject(new byte[byteLength], null, null);
    }

    public static JSArrayBufferObject createDirectArrayBuffer(int byteLength) {
        return new JSArrayBufferObject(null, ByteBuffer.allocateDirect(byteLength), null);
    }

    public static JSArrayBufferObject createInteropArrayBuffer(Object foreignBuffer) {
        return new JSArrayBufferObject(null, null, foreignBuffer);
    }

    public boolean isDirect() {
        return byteBuffer != null;
    }

    public boolean isInterop() {
        return foreignBuffer != null;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    /**
     * The bytes of a heap or direct buffer as a ByteBuffer.
     */
    public ByteBuffer getByteBuffer() {
        // Each call wraps the array anew, so position and order set on the result do not carry
        // over, though the bytes are shared. A foreign buffer gives null.
        return byteArray != null ? ByteBuffer.wrap(byteArray) : byteBuffer;
    }

    public Object getForeignBuffer() {
        return foreignBuffer;
    }

    /**
     * Detaches the buffer: every view on it is out of bounds from now on.
     */
    public void detach() {
        // The bytes stay in place; only the flag changes, and readers check it before any access.
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }
}
