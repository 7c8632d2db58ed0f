package app.books5;

import app.kotlin.KotlinInvoker;
import app.kotlin.UnaryFunction;
import app.rx.Function2;
import app.util.DeferredResult;

/**
 * Function2 adapter with a kind field; every kind value makes the same call, so kind does not
 * change the result.
 */
public final class SwitchMapper implements Function2 {

    public final UnaryFunction function;
    public final int kind;

    public SwitchMapper(int switchingField, UnaryFunction function) {
        this.kind = switchingField;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        int i = this.kind;
        UnaryFunction function = this.function;
        // Case 0 and default are identical; a new kind value needs a new case here to behave
        // differently.
        switch (i) {
            case 0:
                return (DeferredResult) KotlinInvoker.callWithArgs(function, "$tmp0", p0, "p0", p0);
            default:
                return (DeferredResult) KotlinInvoker.callWithArgs(function, "$tmp0", p0, "p0", p0);
        }
    }
}
