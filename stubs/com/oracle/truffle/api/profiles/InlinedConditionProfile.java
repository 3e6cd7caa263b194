/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.profiles;

import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.nodes.Node;

/**
 * Records in two bits of its host's state which outcomes of a condition were seen: bit 0 true,
 * bit 1 false.
 */
public final class InlinedConditionProfile {

    private final InlineSupport.StateField state;

    private InlinedConditionProfile(InlineSupport.StateField state) {
        this.state = state;
    }

    public static InlinedConditionProfile inline(InlineSupport.InlineTarget target) {
        return new InlinedConditionProfile(target.getState(0, 2));
    }

    public boolean profile(Node node, boolean value) {
        int seen = state.get(node);
        int bit = value ? 0b1 : 0b10;
        if ((seen & bit) == 0) {
            state.set(node, seen | bit);
        }
        return value;
    }
}
