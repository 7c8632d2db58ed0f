/*
 * Adapts a book-list transform, used as a Kotlin function, into an RxJava Function whose apply
 * casts each result to List.
 */
package app.books3;

import io.reactivex.functions.Function;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class ListMapper implements Function {
    public final Function1 source;

    public ListMapper(BookListTransform source) {
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        return (List) source.invoke(page);
    }
}
