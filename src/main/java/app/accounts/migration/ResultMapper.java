package app.accounts.migration;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.Single;

import app.mylibrary.BookOpenHelper;

import io.reactivex.functions.Function;

/**
 * Applies target to the input, then casts the result by kind: 0 expects a Single,
 * anything else a LicenseeWithMessage.
 */
public final class ResultMapper implements Function {
    public final int kind;
    public final Function1 target;

    public ResultMapper(int kind, Function1 function1) {
        this.kind = kind;
        this.target = function1;
    }

    @Override
    public final Object apply(Object obj) {
        Object invoke = KotlinInvoker.invoke(this.target, "$tmp0", obj, "p0", obj);
        switch (kind) {
            case 0:
                return (Single) invoke;
            default:
                return (BookOpenHelper.LicenseeWithMessage) invoke;
        }
    }
}
