package app.books3;

import functions.Function2;
import java.util.List;
import lambdas.Function1;

public final class ListMapper implements Function2 {
    public final Function1 source;

    public ListMapper(BookListTransform source) {
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        return (List) source.invoke(page);
    }
}
