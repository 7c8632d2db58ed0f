/*
 * Adapts a category page loader, used as a Kotlin function, into an RxJava Function whose apply
 * casts the result to Observable.
 */
package app.books3;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.Observable;

public final class ObservableMapper implements Function {
    public final Function1 source;

    public ObservableMapper(CategoryPageLoader source) {
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        return (Observable) source.invoke(page);
    }
}
