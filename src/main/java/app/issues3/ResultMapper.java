package app.issues3;

import j1.KotlinInvoker;

import java.util.List;

public final class ResultMapper implements cu.i_2 {
    public final mv.l_2 function;
    public final int id;

    public ResultMapper(int i, mv.l_2 function1) {
        this.id = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object object) {
        int id = this.id;
        // null-checks the function and the argument, then invokes the function
        Object result = KotlinInvoker.invokeChecked(function, "$tmp0", object, "p0", object);
        switch (id) {
            case 0:
                return (List) result;
            default:
                return (zt.v_2) result;
        }
    }
}
