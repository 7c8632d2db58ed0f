/*
 * Behaves the same as ResultFunction: the Function1 result is cast to CatalogSection for kind 0
 * and to BookOpenHelper.LicenseeWithMessage for every other kind, and a mismatched type throws
 * ClassCastException.
 */
package app.catalog3;

import app.books2.CatalogSection;
import app.mylibrary.BookOpenHelper;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ResultFunctionAlt implements Function {
    public final Function1 delegate;
    public final int kind;

    public ResultFunctionAlt(int i, Function1 function1) {
        this.kind = i;
        this.delegate = function1;
    }

    @Override // Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
            default:
                return (BookOpenHelper.LicenseeWithMessage) KotlinInvoker.invoke(this.delegate, "$tmp0", obj, "p0", obj);
        }
    }
}
