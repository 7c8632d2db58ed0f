package billing2;

public final class BooleanCaster implements cu.i_2 {
    public final mv.l_2 function;
    public final int kind;

    public BooleanCaster(int kind, mv.l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object result = j1.w_2.a(this.function, "$tmp0", p0, "p0", p0);
        // kind 0 casts the function's result to Boolean; every other kind casts it to zt.v_2.
        switch (this.kind) {
            case 0:
                return (Boolean) result;
            default:
                return (zt.v_2) result;
        }
    }
}
