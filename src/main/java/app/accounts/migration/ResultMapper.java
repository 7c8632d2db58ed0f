package app.accounts.migration;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.Single;

import app.mylibrary.BookOpenHelper;

import io.reactivex.functions.Function;

/**
 * Applies target to the input, then casts the result by switching_field: 0 expects a Single,
 * anything else a LicenseeWithMessage.
 */
public final class ResultMapper implements Function {
    public final int switching_field;
    public final Function1 target;

    public ResultMapper(int type, Function1 function1) {
        this.switching_field = type;
        this.target = function1;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.switching_field;
        Object invoke = KotlinInvoker.invoke(this.target, "$tmp0", obj, "p0", obj);
        switch (i) {
            case 0:
                return (Single) invoke;
            default:
                return (BookOpenHelper.LicenseeWithMessage) invoke;
        }
    }
}
