package com.oracle.truffle.js.runtime.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of every JS object: its own properties by key.
 */
public abstract class JSDynamicObject {

    /**
     * Keys compare with equals, so the string "0" and the integer 0 are different keys.
     */
    final Map<Object, Object> properties = new HashMap<>();
}
