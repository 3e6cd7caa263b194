/*
 * Stand-in for the node framework's API, not the framework: only the members this project
 * calls, written from its callers.
 */
package com.oracle.truffle.api.profiles;

import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.nodes.Node;

/**
 * Records in one bit of its host's state that a branch was entered.
 */
public final class InlinedBranchProfile {

    private final InlineSupport.StateField state;

    private InlinedBranchProfile(InlineSupport.StateField state) {
        this.state = state;
    }

    public static InlinedBranchProfile inline(InlineSupport.InlineTarget target) {
        return new InlinedBranchProfile(target.getState(0, 1));
    }

    public void enter(Node node) {
        if (state.get(node) == 0) {
            state.set(node, 1);
        }
    }
}
