/*
 * Adapts the Kotlin function ObserveCatalogLambda to an RxJava Function, casting each result to a
 * SingleSource for the stream.
 */
package app.issues3;

import lambdas.KotlinInvoker;

public final class ItemMapper implements io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 function;

    public ItemMapper(ObserveCatalogLambda observeCatalogLambda) {
        this.function = observeCatalogLambda;
    }

    @Override
    public final Object apply(Object object) {
        return (io.reactivex.SingleSource) KotlinInvoker.invoke(function, "$tmp0", object, "p0", object);
    }
}
