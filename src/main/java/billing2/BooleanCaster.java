package billing2;

public final class BooleanCaster implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;
    public final int kind;

    public BooleanCaster(int kind, kotlin.jvm.functions.Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Object result = lambdas.KotlinInvoker.invoke(this.function, "$tmp0", p0, "p0", p0);
        // kind 0 casts the function's result to Boolean; every other kind casts it to SingleSource.
        switch (this.kind) {
            case 0:
                return (Boolean) result;
            default:
                return (io.reactivex.SingleSource) result;
        }
    }
}
