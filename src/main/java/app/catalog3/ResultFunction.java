/*
 * Adapts a Function1 to an RxJava Function whose result is cast to CatalogSection for kind 0 and
 * to BookOpenHelper.LicenseeWithMessage for any other kind; a result of another type throws
 * ClassCastException.
 */
package app.catalog3;

import app.books2.CatalogSection;
import app.mylibrary.BookOpenHelper;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ResultFunction implements Function {
    public final Function1 delegate;
    public final int kind;

    public ResultFunction(int i, Function1 function1) {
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
