/*
 * Tests the typed-array prototype builtins from end to end. Each test builds typed arrays over
 * heap, direct or foreign buffers and calls a builtin through JSRuntime.call, with the array as
 * the this value. It then checks the results by reading elements straight through
 * TypedArray.getElement. Arrays are filled by the set builtin itself, so every test also depends
 * on set's conversions. Errors are matched by the name prefix of the JSException message, and
 * callbacks are Java lambdas wrapped as JS functions whose first frame argument is the this value.
 */
package com.oracle.truffle.js.builtins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltins.TypedArrayPrototype;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.JSException;
import com.oracle.truffle.js.runtime.JSRuntime;
import com.oracle.truffle.js.runtime.array.TypedArrayFactory;
import com.oracle.truffle.js.runtime.builtins.JSArrayBufferObject;
import com.oracle.truffle.js.runtime.builtins.JSArrayIteratorObject;
import com.oracle.truffle.js.runtime.builtins.JSArrayObject;
import com.oracle.truffle.js.runtime.builtins.JSFunctionObject;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.JSObject;
import com.oracle.truffle.js.runtime.objects.Null;
import com.oracle.truffle.js.runtime.objects.Undefined;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class TypedArrayPrototypeBuiltinsTest {

    private static final JSContext CONTEXT = new JSContext();

    /**
     * Builds a new function object for the builtin on every call, then calls it with thisValue in
     * frame slot 0.
     */
    private static Object call(TypedArrayPrototype builtin, Object thisValue, Object... arguments) {
        return JSRuntime.call(TypedArrayPrototypeBuiltins.createFunction(CONTEXT, builtin), thisValue, arguments);
    }

    /**
     * The lambda receives the raw frame arguments: index 0 is the this value, and the JS arguments
     * follow.
     */
    private static JSFunctionObject function(Function<Object[], Object> body) {
        return new JSFunctionObject(new RootNode() {
            @Override
            public Object execute(VirtualFrame frame) {
                return body.apply(frame.getArguments());
            }
        }.getCallTarget());
    }

    /**
     * A typed array over a new heap buffer, holding the values, written by set.
     */
    private static JSTypedArrayObject typedArray(TypedArrayFactory factory, Object... values) {
        // The buffer holds exactly the values: five Int16 values take 10 bytes. The values are
        // written by the set builtin, so they go through its conversions.
        return filled(JSTypedArrayObject.create(factory, JSArrayBufferObject.createArrayBuffer(values.length * factory.getBytesPerElement()), 0, values.length), values);
    }

    private static JSTypedArrayObject filled(JSTypedArrayObject typedArray, Object... values) {
        call(TypedArrayPrototype.set, typedArray, JSArrayObject.create(values));
        return typedArray;
    }

    /**
     * Reads through TypedArray.getElement and bypasses the builtins, so the list holds the stored
     * values. Small integers come back as Integer, floats as Double, BigInt types as BigInteger,
     * and every element of a detached array as undefined.
     */
    private static List<Object> elements(Object typedArray) {
        JSTypedArrayObject array = (JSTypedArrayObject) typedArray;
        List<Object> elements = new ArrayList<>();
        for (int i = 0; i < array.getLength(); i++) {
            elements.add(array.getArrayType().getElement(array, i));
        }
        return elements;
    }

    /**
     * Matches the "Name:" prefix that Errors puts on every message.
     */
    private static void assertError(String name, Executable executable) {
        JSException e = assertThrows(JSException.class, executable);
        assertTrue(e.getMessage().startsWith(name + ":"), e.getMessage());
    }

    @Test
    void subarray() {
        JSTypedArrayObject source = typedArray(TypedArrayFactory.Int16Array, 1, 2, 3, 4, 5);
        // The end of -1 counts from the length, so 5 - 1 = 4, and the view covers source indices 1
        // to 3.
        JSTypedArrayObject subarray = (JSTypedArrayObject) call(TypedArrayPrototype.subarray, source, 1, -1);
        assertEquals(List.of(2, 3, 4), elements(subarray));
        // The byte offset is start times element size: 1 * 2 = 2.
        assertEquals(2, call(TypedArrayPrototype.byteOffset, subarray));
        call(TypedArrayPrototype.fill, subarray, 9, 0, 1);
        // The subarray shares the source's buffer, so filling its index 0 changes source index 1.
        assertEquals(List.of(1, 9, 3, 4, 5), elements(source));
        assertEquals(List.of(4, 5), elements(call(TypedArrayPrototype.subarray, source, -2)));
        // A start past the end gives an empty view, not an error.
        assertEquals(List.of(), elements(call(TypedArrayPrototype.subarray, source, 3, 1)));
    }

    @Test
    void set() {
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Int16Array, 0, 0, 0, 0);
        // An offset of 1 places the two values at target indices 1 and 2, and set returns
        // undefined.
        assertSame(Undefined.instance, call(TypedArrayPrototype.set, target, typedArray(TypedArrayFactory.Int16Array, -7, 300), 1));
        assertEquals(List.of(0, -7, 300, 0), elements(target));
    }

    @Test
    void forEach() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Uint8Array, 4, 5);
        Object thisArg = new JSObject();
        List<Object> calls = new ArrayList<>();
        Object result = call(TypedArrayPrototype.forEach, typedArray, function(arguments -> {
            // Checks the callback frame: the this value is the forEach thisArg, then come the
            // element, the index and the typed array itself.
            calls.add(List.of(arguments[0] == thisArg, arguments[1], arguments[2], arguments[3] == typedArray));
            return Undefined.instance;
        }), thisArg);
        assertSame(Undefined.instance, result);
        assertEquals(List.of(List.of(true, 4, 0, true), List.of(true, 5, 1, true)), calls);
        // 1 is not callable, so forEach throws a TypeError.
        assertError("TypeError", () -> call(TypedArrayPrototype.forEach, typedArray, 1));
    }

    @Test
    void reverse() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Int32Array, 1, 2, 3);
        assertSame(typedArray, call(TypedArrayPrototype.reverse, typedArray));
        assertEquals(List.of(3, 2, 1), elements(typedArray));
    }

    @Test
    void fill() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Float64Array, 1, 2, 3, 4);
        // The string "2.5" goes through ToNumber. The end of 3 is exclusive, so only indices 1 and
        // 2 are filled.
        assertSame(typedArray, call(TypedArrayPrototype.fill, typedArray, "2.5", 1, 3));
        assertEquals(List.of(1d, 2.5, 2.5, 4d), elements(typedArray));
        // A start of -1 means index 3, and the end defaults to the length.
        call(TypedArrayPrototype.fill, typedArray, 7, -1);
        assertEquals(List.of(1d, 2.5, 2.5, 7d), elements(typedArray));
        // A Number cannot be converted by ToBigInt, so filling a BigInt64Array with 1 throws a
        // TypeError.
        assertError("TypeError", () -> call(TypedArrayPrototype.fill, typedArray(TypedArrayFactory.BigInt64Array, BigInteger.ONE), 1));
    }

    @Test
    void sortDefaultOrder() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Float64Array, Double.NaN, 3, 0, -0d, -1);
        assertSame(typedArray, call(TypedArrayPrototype.sort, typedArray));
        // The expected order puts -0 before +0 and NaN last.
        assertEquals(List.of(-1d, -0d, 0d, 3d, Double.NaN), elements(typedArray));
        // 2^63 is stored with its top bit set. A signed comparison would put it first, so the
        // expected order needs unsigned comparison.
        JSTypedArrayObject bigInts = typedArray(TypedArrayFactory.BigUint64Array, BigInteger.TWO.pow(63), BigInteger.ONE);
        call(TypedArrayPrototype.sort, bigInts);
        assertEquals(List.of(BigInteger.ONE, BigInteger.TWO.pow(63)), elements(bigInts));
    }

    @Test
    void sortComparator() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Int8Array, 1, 3, 2);
        List<Object> thisValues = new ArrayList<>();
        call(TypedArrayPrototype.sort, typedArray, function(arguments -> {
            thisValues.add(arguments[0]);
            // Returns b - a as a string. The result is turned into a number, so the order is
            // descending: [3, 2, 1].
            return String.valueOf((Integer) arguments[2] - (Integer) arguments[1]);
        }));
        assertEquals(List.of(3, 2, 1), elements(typedArray));
        assertTrue(thisValues.stream().allMatch(thisValue -> thisValue == Undefined.instance));
        // A comparator that contradicts itself gives some order of the same elements, no error.
        Object[] values = IntStream.range(0, 61).boxed().toArray();
        JSTypedArrayObject contradicted = typedArray(TypedArrayFactory.Int32Array, values);
        // (a + b) % 3 - 1 gives -1, 0 or 1 with no consistent order. Because the 61 values are
        // distinct, equal sets mean the result is a permutation, with no value lost or duplicated.
        call(TypedArrayPrototype.sort, contradicted, function(arguments -> ((Integer) arguments[1] + (Integer) arguments[2]) % 3 - 1));
        assertEquals(Set.of(values), Set.copyOf(elements(contradicted)));
        // Both the receiver and the comparator are invalid here. The test only requires that the
        // call throws a TypeError.
        assertError("TypeError", () -> call(TypedArrayPrototype.sort, "not a typed array", "not callable"));
    }

    @Test
    void toSorted() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Uint16Array, 3, 1, 2);
        // toSorted must return a new array of the same element type and leave the source in its
        // original order.
        Object sorted = call(TypedArrayPrototype.toSorted, typedArray);
        assertEquals(List.of(1, 2, 3), elements(sorted));
        assertEquals(TypedArrayFactory.Uint16Array, ((JSTypedArrayObject) sorted).getArrayType().getFactory());
        assertEquals(List.of(3, 1, 2), elements(typedArray));
    }

    @Test
    void keysValuesEntries() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Float32Array, 5, 6);
        List<Object> results = new ArrayList<>();
        for (TypedArrayPrototype builtin : List.of(TypedArrayPrototype.keys, TypedArrayPrototype.values, TypedArrayPrototype.entries)) {
            JSArrayIteratorObject iterator = (JSArrayIteratorObject) call(builtin, typedArray);
            // set("done", done) autoboxes through Boolean.valueOf, which hands back the cached
            // Boolean.FALSE, so the identity test holds.
            for (JSObject result = iterator.next(); result.get("done") == Boolean.FALSE; result = iterator.next()) {
                Object value = result.get("value");
                // Entries come back as JS arrays and are unpacked into [index, element] lists for
                // comparison.
                results.add(value instanceof JSArrayObject ? List.of(((JSArrayObject) value).getElement(0), ((JSArrayObject) value).getElement(1)) : value);
            }
            JSObject end = iterator.next();
            // Another next() past the end must keep answering {undefined, true}.
            assertEquals(List.of(Undefined.instance, true), List.of(end.get("value"), end.get("done")));
        }
        // Keys are Integer, while Float32 elements are read back as Double (5d, 6d).
        assertEquals(List.of(0, 1, 5d, 6d, List.of(0, 5d), List.of(1, 6d)), results);
    }

    @Test
    void lengthByteLengthByteOffset() {
        // A view of 3 Int32 elements at byte offset 4 fits in 16 bytes, since 4 + 3 * 4 = 16.
        JSTypedArrayObject typedArray = JSTypedArrayObject.create(TypedArrayFactory.Int32Array, JSArrayBufferObject.createArrayBuffer(16), 4, 3);
        assertEquals(3, call(TypedArrayPrototype.length, typedArray));
        // The byte length is length times element size: 3 * 4 = 12.
        assertEquals(12, call(TypedArrayPrototype.byteLength, typedArray));
        assertEquals(4, call(TypedArrayPrototype.byteOffset, typedArray));
    }

    @Test
    void buffer() {
        JSArrayBufferObject buffer = JSArrayBufferObject.createArrayBuffer(4);
        // The getter must return the same buffer object, not a copy.
        assertSame(buffer, call(TypedArrayPrototype.buffer, JSTypedArrayObject.create(TypedArrayFactory.Uint8Array, buffer, 0, 4)));
    }

    @Test
    void toStringTag() {
        // The tag is the element type's name and holds even for an empty array.
        assertEquals("Uint8ClampedArray", call(TypedArrayPrototype.toStringTag, typedArray(TypedArrayFactory.Uint8ClampedArray)));
    }

    @Test
    void setConvertsAnotherElementType() {
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Int8Array, 0, 0, 0);
        call(TypedArrayPrototype.set, target, typedArray(TypedArrayFactory.Float64Array, 200, -129.9, Double.POSITIVE_INFINITY));
        // 200 wraps through ToInt32 and then to a byte, giving 200 - 256 = -56. -129.9 truncates
        // to -129, which wraps to 127. Infinity gives 0.
        assertEquals(List.of(-56, 127, 0), elements(target));
    }

    @Test
    void setFromOverlappingSubarrayOfItself() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Uint8Array, 1, 2, 3, 4);
        // Source and target share the buffer. [1, 1, 2, 3] requires every source element to be
        // read before any is overwritten.
        call(TypedArrayPrototype.set, typedArray, call(TypedArrayPrototype.subarray, typedArray, 0, 3), 1);
        assertEquals(List.of(1, 1, 2, 3), elements(typedArray));
        JSTypedArrayObject int16 = JSTypedArrayObject.create(TypedArrayFactory.Int16Array, typedArray.getArrayBuffer(), 0, 2);
        call(TypedArrayPrototype.set, typedArray, int16, 2);
        // Snapshot of the bytes as they were before the write. The Int16 view reads them as the
        // shorts {1,1} and {2,3} in native order.
        ByteBuffer bytes = ByteBuffer.wrap(new byte[]{1, 1, 2, 3}).order(ByteOrder.nativeOrder());
        // Each short is stored into a Uint8 element as its low byte. {1,1} gives 1 in either
        // order, and {2,3} gives 2 on little-endian or 3 on big-endian.
        assertEquals(List.of(1, 1, bytes.getShort(0) & 0xFF, bytes.getShort(2) & 0xFF), elements(typedArray));
    }

    @Test
    void setFromForeignBuffer() {
        ByteBuffer foreign = ByteBuffer.wrap(new byte[]{9, -1, 8, 0}).order(ByteOrder.nativeOrder());
        // The source is a foreign buffer, so its elements are read and written through the
        // InteropLibrary.
        JSTypedArrayObject source = JSTypedArrayObject.create(TypedArrayFactory.Int16Array, JSArrayBufferObject.createInteropArrayBuffer(foreign), 0, 2);
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Int16Array, 0, 0, 0);
        call(TypedArrayPrototype.set, target, source, 1);
        assertEquals(List.of(0, (int) foreign.getShort(0), (int) foreign.getShort(2)), elements(target));
        // Writing into the foreign-backed array must reach the host buffer itself, as the next
        // check shows.
        call(TypedArrayPrototype.set, source, typedArray(TypedArrayFactory.Int16Array, -2));
        assertEquals(-2, foreign.getShort(0));
    }

    @Test
    void setFromDirectBufferIntoHeap() {
        // 4000000000 exceeds Integer.MAX_VALUE, so the Uint32 read gives a Double, while 7 stays
        // an Integer.
        JSTypedArrayObject source = filled(JSTypedArrayObject.create(TypedArrayFactory.Uint32Array, JSArrayBufferObject.createDirectArrayBuffer(8), 0, 2), 4000000000d, 7);
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Uint32Array, 0, 0);
        call(TypedArrayPrototype.set, target, source);
        assertEquals(List.of(4000000000d, 7), elements(target));
    }

    @Test
    void setFromFastArrayAndArrayLike() {
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Int16Array, 0, 0, 0, 0);
        // "3", true and null convert to 3, 1 and 0. The fourth element is untouched.
        call(TypedArrayPrototype.set, target, JSArrayObject.create("3", true, Null.instance));
        assertEquals(List.of(3, 1, 0, 0), elements(target));
        JSObject arrayLike = new JSObject();
        // The length goes through ToLength, so "3" means three elements. Key "1" is missing, reads
        // as undefined, and becomes NaN, which is stored as 0 at target index 2.
        arrayLike.set("length", "3");
        arrayLike.set("0", 5);
        arrayLike.set("2", 6);
        call(TypedArrayPrototype.set, target, arrayLike, 1);
        assertEquals(List.of(3, 5, 0, 6), elements(target));
        // A null element is a hole, and the expected value for it is 0.
        call(TypedArrayPrototype.set, target, JSArrayObject.create(null, 8));
        assertEquals(List.of(0, 8, 0, 6), elements(target));
        // A string source is expected to act as its characters "1" and "2".
        call(TypedArrayPrototype.set, target, "12");
        assertEquals(List.of(1, 2, 0, 6), elements(target));
    }

    @Test
    void setErrors() {
        JSTypedArrayObject target = typedArray(TypedArrayFactory.Int8Array, 0, 0);
        // A negative offset is a RangeError.
        assertError("RangeError", () -> call(TypedArrayPrototype.set, target, JSArrayObject.create(1), -1));
        // Two elements at offset 1 would end past a target of length 2, so this is a RangeError.
        assertError("RangeError", () -> call(TypedArrayPrototype.set, target, JSArrayObject.create(1, 2), 1));
        // Copying between BigInt and Number element types is a TypeError in both directions.
        assertError("TypeError", () -> call(TypedArrayPrototype.set, target, typedArray(TypedArrayFactory.BigInt64Array, BigInteger.ONE)));
        assertError("TypeError", () -> call(TypedArrayPrototype.set, typedArray(TypedArrayFactory.BigInt64Array, BigInteger.ONE), JSArrayObject.create(1)));
        assertError("TypeError", () -> call(TypedArrayPrototype.set, target, Undefined.instance));
        // After detaching, set on the target must throw a TypeError.
        target.getArrayBuffer().detach();
        assertError("TypeError", () -> call(TypedArrayPrototype.set, target, JSArrayObject.create(1)));
    }

    @Test
    void elementWrites() {
        // Uint8Clamped clamps, then rounds half to even: 0.5 gives 0, 1.5 gives 2 and 254.5 gives
        // 254. NaN gives 0.
        assertEquals(List.of(0, 255, 0, 2, 254, 0), elements(typedArray(TypedArrayFactory.Uint8ClampedArray, -5, 300, 0.5, 1.5, 254.5, Double.NaN)));
        // Values are rounded to the nearest float, so 3.4028235e38 lands on Float.MAX_VALUE.
        assertEquals(List.of((double) 1.1f, (double) Float.MAX_VALUE), elements(typedArray(TypedArrayFactory.Float32Array, 1.1, 3.4028235e38)));
        // BigInt64 keeps the low 64 bits: 2^63 wraps to Long.MIN_VALUE and 2^64 - 1 to -1.
        assertEquals(List.of(BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(-1)), elements(typedArray(TypedArrayFactory.BigInt64Array, BigInteger.TWO.pow(63), BigInteger.TWO.pow(64).subtract(BigInteger.ONE))));
    }

    @Test
    void iteratorOfDetachedTypedArray() {
        JSTypedArrayObject typedArray = typedArray(TypedArrayFactory.Int8Array, 1);
        JSArrayIteratorObject iterator = (JSArrayIteratorObject) call(TypedArrayPrototype.values, typedArray);
        // The iterator was created before the detach, and its next call must still throw a
        // TypeError.
        typedArray.getArrayBuffer().detach();
        assertError("TypeError", iterator::next);
        assertError("TypeError", () -> call(TypedArrayPrototype.keys, typedArray));
    }

    @Test
    void receiverThatIsNotATypedArray() {
        // Each builtin gets the same two arguments, an empty array and undefined. Only the
        // receiver varies.
        for (Object receiver : List.of(Undefined.instance, 1, new JSObject(), JSArrayObject.create(1))) {
            for (TypedArrayPrototype builtin : TypedArrayPrototype.values()) {
                if (builtin == TypedArrayPrototype.toStringTag) {
                    // toStringTag answers undefined for a non-typed-array receiver rather than
                    // throwing.
                    assertSame(Undefined.instance, call(builtin, receiver));
                } else {
                    assertError("TypeError", () -> call(builtin, receiver, JSArrayObject.create(), Undefined.instance));
                }
            }
        }
    }

    @Test
    void detachedTypedArray() {
        JSTypedArrayObject typedArray = JSTypedArrayObject.create(TypedArrayFactory.Int16Array, JSArrayBufferObject.createArrayBuffer(8), 2, 3);
        typedArray.getArrayBuffer().detach();
        for (TypedArrayPrototype getter : List.of(TypedArrayPrototype.length, TypedArrayPrototype.byteLength, TypedArrayPrototype.byteOffset)) {
            // On a detached array, the length, byteLength and byteOffset getters return 0 instead
            // of throwing. reverse, by contrast, throws a TypeError.
            assertEquals(0, call(getter, typedArray));
        }
        assertError("TypeError", () -> call(TypedArrayPrototype.reverse, typedArray));
    }
}
