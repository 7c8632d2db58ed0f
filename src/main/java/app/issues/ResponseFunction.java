/*
 * Rx mapping step that hands each item to the wrapped Kotlin Function1 and returns its result as
 * is, with no cast.
 */
package app.issues;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class ResponseFunction implements io.reactivex.functions.Function {
    public final Function1 mapper;

    public ResponseFunction(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return KotlinInvoker.invoke(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
