package com.oracle.truffle.js.nodes.array;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.js.runtime.JSRuntime;
import com.oracle.truffle.js.runtime.array.TypedArray;
import com.oracle.truffle.js.runtime.builtins.JSTypedArrayObject;
import com.oracle.truffle.js.runtime.objects.Undefined;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Sorts the first len elements of a typed array into the same or another typed array of the same
 * type: by the default order when the comparator is undefined, else by the comparator.
 */
public abstract class JSTypedArraySortNode extends Node {

    /**
     * Numbers in numeric order with -0 before +0 and NaN last, which is Double.compare's order;
     * BigInts by value.
     */
    private static final Comparator<Object> DEFAULT_ORDER = (x, y) -> x instanceof BigInteger ? ((BigInteger) x).compareTo((BigInteger) y)
                    : Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());

    public abstract void execute(JSTypedArrayObject source, JSTypedArrayObject target, int len, Object comparefn);

    void doDefault(JSTypedArrayObject source, JSTypedArrayObject target, int len) {
        sort(source, target, len, DEFAULT_ORDER);
    }

    /**
     * The comparator is called with this undefined; its result counts by ToNumber, NaN as 0.
     */
    void doComparator(JSTypedArrayObject source, JSTypedArrayObject target, int len, Object comparefn) {
        sort(source, target, len, (x, y) -> {
            // Only the sign of the result counts; NaN is neither below nor above 0, so it counts
            // as equal.
            double order = JSRuntime.toNumber(JSRuntime.call(comparefn, Undefined.instance, x, y)).doubleValue();
            return order < 0 ? -1 : order > 0 ? 1 : 0;
        });
    }

    /**
     * All elements are read before the comparator first runs; writes into a buffer that the
     * comparator detached do nothing.
     */
    private static void sort(JSTypedArrayObject source, JSTypedArrayObject target, int len, Comparator<Object> order) {
        TypedArray sourceType = source.getArrayType();
        // Sorting a copy means writes the comparator makes into the source do not change what gets
        // sorted.
        Object[] elements = new Object[len];
        for (int i = 0; i < len; i++) {
            elements[i] = sourceType.getElement(source, i);
        }
        // One buffer of len slots is allocated here and shared by every level of the recursion.
        mergeSort(elements, new Object[len], 0, len, order);
        TypedArray targetType = target.getArrayType();
        for (int i = 0; i < len; i++) {
            // Only the first len elements of the target are written; the rest keep their values.
            targetType.setElement(target, i, elements[i]);
        }
    }

    /**
     * A stable merge sort of elements[from, to). Unlike Arrays.sort, it accepts a comparator that
     * contradicts itself, and gives some order of the same elements.
     */
    private static void mergeSort(Object[] elements, Object[] buffer, int from, int to, Comparator<Object> order) {
        if (to - from < 2) {
            return;
        }
        // The unsigned shift keeps the midpoint right even when from + to overflows int.
        int middle = (from + to) >>> 1;
        mergeSort(elements, buffer, from, middle, order);
        mergeSort(elements, buffer, middle, to, order);
        // Both sorted halves are copied out first, so the merge can overwrite elements in place.
        System.arraycopy(elements, from, buffer, from, to - from);
        for (int i = from, left = from, right = middle; i < to; i++) {
            // Ties take the left element, which keeps the sort stable; each step asks the
            // comparator at most once, so inconsistent answers only change the order.
            elements[i] = right == to || left < middle && order.compare(buffer[left], buffer[right]) <= 0 ? buffer[left++] : buffer[right++];
        }
    }
}
