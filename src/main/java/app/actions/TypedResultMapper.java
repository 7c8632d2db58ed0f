/*
 * Applies a held function to the input through KotlinInvoker and casts the result by kind. Kind 1
 * casts to Pair2, kinds 0 and 2 to DeferredResult, and any other value to OpenBookDetails. A
 * result of another type throws ClassCastException.
 */
package app.actions;

public final class TypedResultMapper implements reactive.Function2 {
    public final lambdas.Function1 transform;
    public final int kind;
    public TypedResultMapper(int kind, lambdas.Function1 transform) {
        this.kind = kind;
        this.transform = transform;
    }

    public final Object apply(Object p0) {
        switch (this.kind) {
            case 1:
                return (tuples.Pair2) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
            case 0:
                return (async.DeferredResult) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
            case 2:
                return (async.DeferredResult) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
        }

        return (app.mylibrary.BookOpenHelper.OpenBookDetails) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);

    }
}
