package app.catalog3;

import app.books2.CatalogSection;
import app.mylibrary.BookOpenHelper;

import cu.Function2;

import j1.KotlinInvoker;

import mv.Function1;

/**
 * Same dispatch as ResultFunction: 0 gives a CatalogSection, any other kind gives a
 * LicenseeWithMessage.
 */
public final class ResultFunctionAlt implements Function2 {
    public final Function1 delegate;
    public final int kind;

    public ResultFunctionAlt(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // cu.Function2
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                // Any kind other than 0 lands here, so a mismatched delegate fails with a
                // ClassCastException.
                return (BookOpenHelper.LicenseeWithMessage) KotlinInvoker.invokeChecked(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
