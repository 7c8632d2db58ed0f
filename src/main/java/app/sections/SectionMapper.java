/*
 * Adapts a Kotlin Function1 to an RxJava Function; id 0 casts the result to Unit and any other id
 * casts it to ObservableSource.
 */
package app.sections;

import kotlin.Unit;

import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import kotlin.jvm.functions.Function1;

public final class SectionMapper implements Function {
    public final Function1 function;
    public final int id;

    public SectionMapper(int i, Function1 function1) {
        this.id = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object object) {
        Object result = KotlinInvoker.invoke(function, "$tmp0", object, "p0", object);
        // The function runs before the cast for both ids, so a result of the wrong type throws
        // ClassCastException here.
        switch (this.id) {
            case 0:
                return (Unit) result;
            default:
                return (ObservableSource) result;
        }
    }
}
