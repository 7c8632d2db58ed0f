package app.catalog3;

import app.books2.CatalogSection;
import app.mylibrary.BookOpenHelper;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

/**
 * kind chooses the expected result type: 0 casts to CatalogSection, any other value to
 * LicenseeWithMessage.
 */
public final class ResultFunction implements Function2 {
    public final Function1 delegate;
    public final int kind;

    public ResultFunction(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // A delegate whose result does not match the kind fails here with a
                // ClassCastException.
                return (BookOpenHelper.LicenseeWithMessage) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
