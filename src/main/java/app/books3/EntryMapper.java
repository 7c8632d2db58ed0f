/*
 * Adapts a Kotlin function, passed in as an error-fallback object, into an RxJava Function whose
 * apply casts the function's result to SingleSource.
 */
package app.books3;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

public final class EntryMapper implements Function {
    public final Function1 source;

    public EntryMapper(ContributorErrorFallback source) {
        this.source = source;
    }

    @Override public final Object apply(Object book) {
        return (SingleSource) source.invoke(book);
    }
}
