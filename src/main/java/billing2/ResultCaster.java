package billing2;

import java.util.List;

import app.offers.PremiumProductInfo;

public final class ResultCaster implements cu.i_2 {
    public final mv.l_2 function;
    public final int kind;

    public ResultCaster(int kind, mv.l_2 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object result = j1.w_2.a(this.function, "$tmp0", p0, "p0", p0);
        // kind picks the cast for the function's result: 0 to zt.v_2, 1 to PremiumProductInfo,
        // anything else to List.
        switch (this.kind) {
            case 0:
                return (zt.v_2) result;
            case 1:
                return (PremiumProductInfo) result;
            default:
                return (List) result;
        }
    }
}
