package app.api;

import java.util.List;

/**
 * Applies the mapper, then casts the result to the type chosen by kind; a mismatched result throws
 * ClassCastException.
 */
public final class ResultMapper implements cu.i_2 {
    public final int kind;
    public final mv.l_2 mapper;

    public ResultMapper(int kind, mv.l_2 mapper) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(final Object o) {
        Object result = j1.w_2.a(this.mapper, "$tmp0", o, "p0", o);

        switch (this.kind) {
            case 0: {
                return (String) result;
            }
            case 1: {
                return (List) result;
            }
            case 2: {
                return (zu.h_2) result;
            }
            default: {
                return (zt.v_2) result;
            }
        }
    }
}
