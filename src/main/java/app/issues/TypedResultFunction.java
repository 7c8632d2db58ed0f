package app.issues;

import app.access.AccessStatus;

import j1.w_2;

import mv.l_2;

import java.util.List;

/**
 * Kind only selects the result cast: 0 gives AccessStatus, any other kind gives List.
 */
public final class TypedResultFunction implements cu.i_2 {
    public final int kind;
    public final l_2 mapper;

    public TypedResultFunction(int kind, l_2 mapper) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        // The mapper runs before the cast; a result of the wrong type fails with
        // ClassCastException.
        Object result = w_2.a(this.mapper, "$tmp0", obj, "p0", obj);
        switch (kind) {
            case 0:
                return (AccessStatus) result;
            default:
                return (List) result;
        }
    }
}
