/*
 * Adapts a books-by-category mapper, used as a Kotlin function, into an RxJava Function whose
 * apply casts the result to Resource.
 */
package app.books3;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import app.core.Resource;

public final class ServiceMapper implements Function {
    public final Function1 source;

    public ServiceMapper(BooksByCategoryMapper source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object page) {
        return (Resource) source.invoke(page);
    }
}
