package app.books3;

import functions.Function2;
import lambdas.Function1;
import reactive.DeferredResult;

public final class EntryMapper implements Function2 {
    public final Function1 source;

    public EntryMapper(ContributorErrorFallback source) {
        this.source = source;
    }

    @Override public final Object apply(Object book) {
        return (DeferredResult) source.invoke(book);
    }
}
