package app.issues;

import j1.w_2;

import mv.l_2;

/**
 * Passes the mapper's result through unchanged, with no cast.
 */
public final class ResponseFunction implements cu.i_2 {
    public final l_2 mapper;

    public ResponseFunction(ResponseMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return w_2.a(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
