package com.oracle.truffle.js.runtime.objects;

/**
 * An ordinary JS object.
 */
public class JSObject extends JSDynamicObject {

    /**
     * The value of an own property, or undefined when there is none.
     */
    public Object get(Object key) {
        // A property explicitly set to null returns null, not undefined.
        return properties.getOrDefault(key, Undefined.instance);
    }

    public void set(Object key, Object value) {
        properties.put(key, value);
    }
}
