/*
 * Applies a held function to the input through KotlinInvoker and casts the result by kind. Kind 0
 * expects a Pair2 and any other kind a CatalogSection, so a result of the wrong type throws
 * ClassCastException.
 */
package app.actions;

public final class ResultMapper implements reactive.Function2 {
    public final lambdas.Function1 transform;
    public final int kind;
    public ResultMapper(int kind, lambdas.Function1 transform) {
        this.kind = kind;
        this.transform = transform;
    }

    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return (tuples.Pair2) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);
        }

        return (app.books2.CatalogSection) kotlinsupport.KotlinInvoker.invoke(this.transform, "$tmp0", p0, "p0", p0);

    }
}
