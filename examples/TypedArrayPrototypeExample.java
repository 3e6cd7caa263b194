/*
 * Runs each %TypedArray%.prototype builtin against typed arrays built over heap, direct and
 * foreign buffers, and prints what each call returns. call wraps a builtin in a JS function and
 * invokes it with a receiver and arguments. function turns a Java lambda into a JS callback. show
 * renders typed arrays, JS arrays and BigInts for print. main calls in an order where later calls
 * see earlier writes to int16. Last, it detaches int16's buffer so the error paths of reverse and
 * set can be seen.
 */
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.js.builtins.TypedArrayPrototypeBuiltins;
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
import com.oracle.truffle.js.runtime.objects.Undefined;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The host's part: makes typed arrays and callbacks, calls each %TypedArray%.prototype builtin
 * once as a JS function and prints what comes back.
 */
public class TypedArrayPrototypeExample {

    /**
     * One context shared by every builtin function that call builds; all nodes in this run are
     * created against it.
     */
    static final JSContext CONTEXT = new JSContext();

    /**
     * A new function, and so a new node, is built on every call, so no specialization state
     * carries over from one call to the next; thisValue becomes the receiver that the builtin
     * validates.
     */
    static Object call(TypedArrayPrototype builtin, Object thisValue, Object... arguments) {
        return JSRuntime.call(TypedArrayPrototypeBuiltins.createFunction(CONTEXT, builtin), thisValue, arguments);
    }

    /**
     * The lambda gets the raw frame arguments, where index 0 holds this, as ReadArgumentNode(0)
     * does for the builtins, so a callback's own arguments start at index 1.
     */
    static JSFunctionObject function(Function<Object[], Object> body) {
        return new JSFunctionObject(new RootNode() {
            @Override
            public Object execute(VirtualFrame frame) {
                return body.apply(frame.getArguments());
            }
        }.getCallTarget());
    }

    /**
     * Every view here starts at byte 0, and length counts elements, not bytes: 5 Int16 elements
     * span 10 bytes, which is why int16's buffer is created with 10.
     */
    static JSTypedArrayObject typedArray(TypedArrayFactory factory, JSArrayBufferObject buffer, int length) {
        return JSTypedArrayObject.create(factory, buffer, 0, length);
    }

    /**
     * Typed-array elements are read through the array type, not as properties, and the factory is
     * printed first so the element type shows; BigIntegers get the JS suffix n, and anything else
     * goes through String.valueOf.
     */
    static String show(Object value) {
        if (value instanceof JSTypedArrayObject) {
            JSTypedArrayObject typedArray = (JSTypedArrayObject) value;
            List<String> elements = new ArrayList<>();
            for (int i = 0; i < typedArray.getLength(); i++) {
                elements.add(show(typedArray.getArrayType().getElement(typedArray, i)));
            }
            return typedArray.getArrayType().getFactory() + " " + elements;
        } else if (value instanceof JSArrayObject) {
            JSArrayObject array = (JSArrayObject) value;
            List<String> elements = new ArrayList<>();
            for (int i = 0; i < array.getLength(); i++) {
                elements.add(show(array.getElement(i)));
            }
            return elements.toString();
        } else if (value instanceof BigInteger) {
            return value + "n";
        }
        return String.valueOf(value);
    }

    static String iterate(JSArrayIteratorObject iterator) {
        List<String> values = new ArrayList<>();
        // Each next() returns a result object; the loop stops at the first whose done is
        // Boolean.TRUE, so only the values of earlier results are collected.
        for (JSObject result = iterator.next(); result.get("done") != Boolean.TRUE; result = iterator.next()) {
            values.add(show(result.get("value")));
        }
        return values.toString();
    }

    static void print(String what, Object value) {
        System.out.println(what + ": " + show(value));
    }

    public static void main(String[] args) {
        JSArrayBufferObject int16Buffer = JSArrayBufferObject.createArrayBuffer(10);
        JSTypedArrayObject int16 = typedArray(TypedArrayFactory.Int16Array, int16Buffer, 5);
        JSTypedArrayObject float64 = typedArray(TypedArrayFactory.Float64Array, JSArrayBufferObject.createArrayBuffer(24), 3);
        JSTypedArrayObject uint8 = typedArray(TypedArrayFactory.Uint8Array, JSArrayBufferObject.createDirectArrayBuffer(3), 3);
        JSTypedArrayObject int8 = typedArray(TypedArrayFactory.Int8Array, JSArrayBufferObject.createInteropArrayBuffer(ByteBuffer.allocate(3)), 3);
        JSTypedArrayObject bigInt64 = typedArray(TypedArrayFactory.BigInt64Array, JSArrayBufferObject.createArrayBuffer(16), 2);
        JSArrayObject array = JSArrayObject.create(5, 3, 9);
        JSObject arrayLike = new JSObject();
        arrayLike.set("length", 2);
        arrayLike.set("0", 7);
        arrayLike.set("1", "-1");

        // With the offset left out, the three elements land at indices 0 to 2.
        print("Int16Array set(JS array [5, 3, 9])", call(TypedArrayPrototype.set, int16, array));
        // Offset 3 with a length of 2 needs 3 + 2 = 5 slots, exactly int16's length, so this
        // passes the length check and fills indices 3 and 4.
        print("Int16Array set({length: 2, 0: 7, 1: \"-1\"}, 3)", call(TypedArrayPrototype.set, int16, arrayLike, 3));
        print("Int16Array", int16);
        // The subarray views int16's first three elements (5, 3, 9) in int16's own buffer; Int16
        // and Float64 differ in type, so these are converted element by element into float64's
        // separate buffer.
        print("Float64Array set(Int16Array.subarray(0, 3))", call(TypedArrayPrototype.set, float64, call(TypedArrayPrototype.subarray, int16, 0, 3)));
        // Start 2 with no end fills only the last of the 3 elements, so float64 ends as 5, 3 and
        // -130.5; fill returns the typed array itself, which is what gets printed.
        print("Float64Array fill(-130.5, 2)", call(TypedArrayPrototype.fill, float64, -130.5, 2));
        // The target's buffer wraps a foreign ByteBuffer, so each converted element is written
        // through the interop path of the DataView set node.
        print("Int8Array (foreign buffer) set(Float64Array)", call(TypedArrayPrototype.set, int8, float64));
        print("Int8Array", int8);
        print("Uint8Array (direct buffer) set(Int8Array)", call(TypedArrayPrototype.set, uint8, int8));
        print("Uint8Array", uint8);
        // A BigInt64Array converts its fill value with ToBigInt, so a string is accepted, and both
        // elements get the same value.
        print("BigInt64Array fill(\"-7\")", call(TypedArrayPrototype.fill, bigInt64, "-7"));

        // The relative end -1 becomes 5 - 1 = 4, so the view covers indices 1 to 3 (length 3) and
        // begins at byte 1 * 2 = 2 of int16's buffer, the value byteOffset then reports.
        JSTypedArrayObject subarray = (JSTypedArrayObject) call(TypedArrayPrototype.subarray, int16, 1, -1);
        print("Int16Array subarray(1, -1)", subarray);
        print("  its byteOffset", call(TypedArrayPrototype.byteOffset, subarray));
        // The callback's result is ignored, and forEach itself returns undefined, so this call
        // prints only from inside the callback.
        call(TypedArrayPrototype.forEach, int16, function(arguments -> {
            System.out.println("forEach callback: element " + arguments[1] + ", index " + arguments[2]);
            return Undefined.instance;
        }));
        print("Int16Array reverse()", call(TypedArrayPrototype.reverse, int16));
        print("Int16Array sort()", call(TypedArrayPrototype.sort, int16));
        // Subtracting the first element from the second orders larger values first.
        JSFunctionObject descending = function(arguments -> ((Number) arguments[2]).intValue() - ((Number) arguments[1]).intValue());
        print("Int16Array toSorted(descending)", call(TypedArrayPrototype.toSorted, int16, descending));
        // toSorted wrote into a new typed array, so int16 still shows the order left by the sort
        // call before it.
        print("Int16Array after toSorted", int16);
        print("Int16Array keys()", iterate((JSArrayIteratorObject) call(TypedArrayPrototype.keys, int16)));
        print("Int16Array values()", iterate((JSArrayIteratorObject) call(TypedArrayPrototype.values, int16)));
        print("BigInt64Array entries()", iterate((JSArrayIteratorObject) call(TypedArrayPrototype.entries, bigInt64)));
        print("Int16Array length", call(TypedArrayPrototype.length, int16));
        print("Int16Array byteLength", call(TypedArrayPrototype.byteLength, int16));
        // Compared by identity: buffer returns the view's own buffer object, so this prints true.
        print("Int16Array buffer is its buffer", call(TypedArrayPrototype.buffer, int16) == int16Buffer);
        print("Uint8Array @@toStringTag", call(TypedArrayPrototype.toStringTag, uint8));
        // A receiver that is not a typed array gives undefined for @@toStringTag instead of a
        // TypeError.
        print("@@toStringTag of a JS array", call(TypedArrayPrototype.toStringTag, array));

        // From here int16 is a view over a detached buffer, used below to reach the error paths.
        int16Buffer.detach();
        print("Int16Array length after its buffer is detached", call(TypedArrayPrototype.length, int16));
        try {
            // reverse validates its receiver first, and a view that validateTypedArray finds out
            // of bounds is rejected with a TypeError, caught here as a JSException.
            call(TypedArrayPrototype.reverse, int16);
        } catch (JSException e) {
            System.out.println("reverse() on it: " + e.getMessage());
        }
        try {
            // float64 holds 3 elements, but 3 source elements at offset 1 need 4, so set throws a
            // RangeError before anything is written.
            call(TypedArrayPrototype.set, float64, array, 1);
        } catch (JSException e) {
            System.out.println("Float64Array set(JS array of 3, 1): " + e.getMessage());
        }
    }
}
