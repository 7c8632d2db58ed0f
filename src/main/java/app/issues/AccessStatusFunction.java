package app.issues;

import app.access.AccessStatus;

import j1.w_2;

import mv.l_2;

/**
 * Adapts the mapper to a function, casting its result to AccessStatus.
 */
public final class AccessStatusFunction implements cu.i_2 {
    public final l_2 mapper;

    public AccessStatusFunction(AccessStatusMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return (AccessStatus) w_2.a(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
