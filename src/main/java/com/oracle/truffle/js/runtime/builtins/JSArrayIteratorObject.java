/*
 * Walks a typed array by a running index and returns fresh {value, done} objects. Each next call
 * first checks that the buffer is still attached, then compares the index with the view's length.
 * Once past the end, the iterator drops its array reference, and every later call returns done
 * without touching the array again.
 */
package com.oracle.truffle.js.runtime.builtins;

import com.oracle.truffle.js.runtime.Errors;
import com.oracle.truffle.js.runtime.JSContext;
import com.oracle.truffle.js.runtime.objects.JSObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

/**
 * An iterator over a typed array's indices, elements or [index, element] entries.
 */
public final class JSArrayIteratorObject extends JSObject {

    public static final int KEYS = 0;
    public static final int VALUES = 1;
    public static final int ENTRIES = 2;

    private final JSContext context;
    private final int iterationKind;
    /**
     * Set to null once iteration is finished. After that, next() neither checks the buffer nor
     * throws.
     */
    private JSTypedArrayObject iteratedObject;
    private int nextIndex;

    public JSArrayIteratorObject(JSContext context, JSTypedArrayObject iteratedObject, int iterationKind) {
        this.context = context;
        this.iteratedObject = iteratedObject;
        this.iterationKind = iterationKind;
    }

    /**
     * The next result object {value, done}; {value: undefined, done: true} after the last.
     */
    public JSObject next() {
        JSTypedArrayObject typedArray = iteratedObject;
        if (typedArray == null) {
            return createIterResultObject(Undefined.instance, true);
        }
        // The detach check comes before the end check, so a detached array throws a TypeError even
        // when no elements are left. It only stops throwing once the iterator has been marked
        // finished.
        if (JSArrayBufferView.isOutOfBounds(typedArray, context)) {
            throw Errors.createTypeErrorOutOfBoundsTypedArray();
        }
        int index = nextIndex;
        if (index >= typedArray.getLength()) {
            iteratedObject = null;
            return createIterResultObject(Undefined.instance, true);
        }
        nextIndex = index + 1;
        if (iterationKind == KEYS) {
            return createIterResultObject(index, false);
        }
        Object element = typedArray.getArrayType().getElement(typedArray, index);
        // For entries, the value is a new two-element JS array [index, element].
        return createIterResultObject(iterationKind == VALUES ? element : JSArrayObject.create(index, element), false);
    }

    private static JSObject createIterResultObject(Object value, boolean done) {
        JSObject result = new JSObject();
        result.set("value", value);
        result.set("done", done);
        return result;
    }
}
