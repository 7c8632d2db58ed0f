package app.books3;

import functions.Function2;
import lambdas.Function1;
import reactive.DeferredResult;

public final class ItemMapper implements Function2 {
    public final Function1 source;

    public ItemMapper(CategoryBooksErrorMapper source) {
        this.source = source;
    }

    @Override public final Object apply(Object item) {
        return (DeferredResult) source.invoke(item);
    }
}
