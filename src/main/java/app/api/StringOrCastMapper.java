package app.api;

import util.KotlinInvoker;

public final class StringOrCastMapper<T, R> implements cu.i_2<T, R> {
    public final int functionType;
    public final mv.l_2 function;

    public StringOrCastMapper(int functionType, mv.l_2 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {
        // Case 0 casts to String. Every other value casts to zt.v_2.
        switch (functionType) {
            case 0:
                return (R) ((String) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            default:
                return (R) ((zt.v_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
        }

    }
}
