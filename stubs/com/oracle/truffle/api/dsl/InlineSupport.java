/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.dsl;

import com.oracle.truffle.api.nodes.Node;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

/**
 * Lets an inlined node keep its state in fields of the node that hosts it: a range of bits of an
 * int field, and reference fields.
 */
public final class InlineSupport {

    private InlineSupport() {
    }

    /**
     * Marks a field that is read and written through a field updater.
     */
    @Target(ElementType.FIELD)
    public @interface UnsafeAccessedField {
    }

    /**
     * The fields that an inline method needs from its host, in order.
     */
    @Target(ElementType.PARAMETER)
    public @interface RequiredFields {
        RequiredField[] value();
    }

    public @interface RequiredField {
        Class<? extends InlinableField> value();

        int bits() default 0;

        Class<?> type() default Object.class;
    }

    /**
     * Checks that the fields belong to the class of the node passed in.
     */
    public static boolean validate(Node node, InlinableField... fields) {
        for (InlinableField field : fields) {
            if (!field.receiverClass.isInstance(node)) {
                throw new IllegalArgumentException("Field of " + field.receiverClass.getName() + " used with " + node.getClass().getName());
            }
        }
        return true;
    }

    public abstract static class InlinableField {

        final Class<?> receiverClass;
        final VarHandle handle;

        InlinableField(Class<?> receiverClass, VarHandle handle) {
            this.receiverClass = receiverClass;
            this.handle = handle;
        }

        static VarHandle findHandle(MethodHandles.Lookup lookup, String field, Class<?> type) {
            try {
                return lookup.findVarHandle(lookup.lookupClass(), field, type);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * A range of bits of an int field of a node.
     */
    public static final class StateField extends InlinableField {

        private final int offset;
        private final int bits;
        private final int mask;

        private StateField(Class<?> receiverClass, VarHandle handle, int offset, int bits) {
            super(receiverClass, handle);
            this.offset = offset;
            this.bits = bits;
            this.mask = (int) (((1L << bits) - 1) << offset);
        }

        public static StateField create(MethodHandles.Lookup lookup, String field) {
            return new StateField(lookup.lookupClass(), findHandle(lookup, field, int.class), 0, Integer.SIZE);
        }

        /**
         * The bits from offset to offset + bits - 1 of this range.
         */
        public StateField subUpdater(int newOffset, int newBits) {
            if (newOffset < 0 || newBits <= 0 || newOffset + newBits > bits) {
                throw new IllegalArgumentException("Bits " + newOffset + "+" + newBits + " outside a range of " + bits);
            }
            return new StateField(receiverClass, handle, offset + newOffset, newBits);
        }

        public int get(Node node) {
            return ((int) handle.get(node) & mask) >>> offset;
        }

        public void set(Node node, int value) {
            int field = (int) handle.get(node);
            handle.set(node, (field & ~mask) | ((value << offset) & mask));
        }
    }

    /**
     * A reference field of a node.
     */
    public static final class ReferenceField<T> extends InlinableField {

        private final Class<?> type;

        private ReferenceField(Class<?> receiverClass, VarHandle handle, Class<?> type) {
            super(receiverClass, handle);
            this.type = type;
        }

        public static <T> ReferenceField<T> create(MethodHandles.Lookup lookup, String field, Class<T> type) {
            return new ReferenceField<>(lookup.lookupClass(), findHandle(lookup, field, type), type);
        }

        @SuppressWarnings("unchecked")
        public T get(Node node) {
            return (T) handle.get(node);
        }

        @SuppressWarnings("unchecked")
        public T getVolatile(Node node) {
            return (T) handle.getVolatile(node);
        }

        public void set(Node node, T value) {
            handle.set(node, value);
        }

        public boolean compareAndSet(Node node, T expect, T value) {
            return handle.compareAndSet(node, expect, value);
        }
    }

    /**
     * The fields a host hands to an inlined node.
     */
    public static final class InlineTarget {

        private final Class<?> targetClass;
        private final InlinableField[] fields;

        private InlineTarget(Class<?> targetClass, InlinableField[] fields) {
            this.targetClass = targetClass;
            this.fields = fields;
        }

        public static InlineTarget create(Class<?> targetClass, InlinableField... fields) {
            return new InlineTarget(targetClass, fields);
        }

        public Class<?> getTargetClass() {
            return targetClass;
        }

        public StateField getState(int index, int requiredBits) {
            StateField field = (StateField) fields[index];
            if (field.bits < requiredBits) {
                throw new IllegalArgumentException("State field " + index + " has " + field.bits + " bits, " + requiredBits + " needed");
            }
            return field;
        }

        /**
         * The reference field at index. The type may be a subclass of the field's declared type.
         */
        @SuppressWarnings("unchecked")
        public <T> ReferenceField<T> getReference(int index, Class<T> type) {
            ReferenceField<T> field = (ReferenceField<T>) fields[index];
            if (!field.type.isAssignableFrom(type)) {
                throw new IllegalArgumentException("Reference field " + index + " cannot hold " + type.getName());
            }
            return field;
        }
    }
}
