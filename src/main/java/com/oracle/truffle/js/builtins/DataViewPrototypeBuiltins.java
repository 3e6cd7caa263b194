package com.oracle.truffle.js.builtins;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;

/**
 * The element nodes of the DataView builtins, which the typed-array builtins read and write
 * buffers with.
 */
public final class DataViewPrototypeBuiltins {

    /**
     * Only a holder of nested node classes; never instantiated.
     */
    private DataViewPrototypeBuiltins() {
    }

    public static final class DataViewGetNode {

        private DataViewGetNode() {
        }

        /**
         * Reads one element of a factory's type at a byte index of a heap, direct or foreign
         * buffer. Inlined into its host.
         */
        public abstract static class GetBufferElementNode extends Node {

            /**
             * The node argument is the host whose inlined state and slot this node uses.
             */
            public abstract Object execute(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, TypedArrayFactory factory);

            /**
             * Heap and direct buffers are reached without a library, so null is passed in its
             * place.
             */
            static Object doHeapOrDirect(JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, TypedArrayFactory factory) {
                return factory.getArrayType(buffer).getElement(buffer, bufferIndex, littleEndian, null);
            }

            /**
             * The library comes from the host's slot and is used to access the foreign buffer.
             */
            static Object doInterop(JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, TypedArrayFactory factory, InteropLibrary interop) {
                return factory.getArrayType(buffer).getElement(buffer, bufferIndex, littleEndian, interop);
            }
        }
    }

    public static final class DataViewSetNode {

        private DataViewSetNode() {
        }

        /**
         * Writes one element of a factory's type at a byte index of a heap, direct or foreign
         * buffer. Inlined into its host.
         */
        public abstract static class SetBufferElementNode extends Node {

            /**
             * The node argument is the host whose inlined state and slot this node uses.
             */
            public abstract void execute(Node node, JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, Object value, TypedArrayFactory factory);

            /**
             * Heap and direct buffers are reached without a library, so null is passed in its
             * place.
             */
            static void doHeapOrDirect(JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, Object value, TypedArrayFactory factory) {
                factory.getArrayType(buffer).setElement(buffer, bufferIndex, littleEndian, value, null);
            }

            /**
             * The library comes from the host's slot and is used to access the foreign buffer.
             */
            static void doInterop(JSArrayBufferObject buffer, int bufferIndex, boolean littleEndian, Object value, TypedArrayFactory factory, InteropLibrary interop) {
                factory.getArrayType(buffer).setElement(buffer, bufferIndex, littleEndian, value, interop);
            }
        }
    }
}
