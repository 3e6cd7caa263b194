/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers. The foreign buffer a host hands in is a java.nio.ByteBuffer
 * here, read and written by absolute index.
 */
package com.oracle.truffle.api.interop;

import com.oracle.truffle.api.nodes.Node;

import java.nio.ByteBuffer;

/**
 * The buffer messages of foreign objects.
 */
public class InteropLibrary extends Node {

    private static final InteropLibrary UNCACHED = new InteropLibrary();

    public static InteropLibrary getUncached() {
        return UNCACHED;
    }

    /**
     * Reads length bytes from byteOffset of the buffer into destination.
     */
    public void readBuffer(Object receiver, long byteOffset, byte[] destination, int destinationOffset, int length) {
        ((ByteBuffer) receiver).get(Math.toIntExact(byteOffset), destination, destinationOffset, length);
    }

    /**
     * Bad offsets throw IndexOutOfBoundsException here, not the framework's
     * InvalidBufferOffsetException.
     */
    public void writeBufferByte(Object receiver, long byteOffset, byte value) {
        ((ByteBuffer) receiver).put(Math.toIntExact(byteOffset), value);
    }
}
