package app.api;

import app.core.Resource;
import util.KotlinInvoker;

public final class ResultCastMapper<T, R> implements cu.i_2<T, R> {
    public final int functionType;
    public final mv.l_2 function;

    public ResultCastMapper(int functionType, mv.l_2 function) {
        this.functionType = functionType;
        this.function = function;
    }

    @Override
    public final R apply(T p0) {

        // The case picks the cast for the result. Case 0 and the default both cast to zt.o_2.
        switch (functionType) {
            case 0:
                return (R) ((zt.o_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 1:
                return (R) ((zt.v_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            case 2:
                return (R) ((Resource) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
            default:
                return (R) ((zt.o_2) KotlinInvoker.invoke(function, "$tmp0", p0, "p0", p0));
        }

    }
}
