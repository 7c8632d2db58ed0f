/*
 * Applies a held function to the input through KotlinInvoker and casts the result by kind. Kind 0
 * casts to String, kind 2 to DeferredResult, and kind 1 or any other value to Pair2. A result of
 * another type throws ClassCastException.
 */
package app.actions;

public final class StringResultMapper implements reactive.Function2 {
    public final lambdas.Function1 transform;
    public final int kind;
    public StringResultMapper(int kind, lambdas.Function1 transform) {
        this.kind = kind;
        this.transform = transform;

    }

    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return (java.lang.String) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
            case 1:
                return (tuples.Pair2) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
            case 2:
                return (async.DeferredResult) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
        }

        return (tuples.Pair2) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);

    }
}
