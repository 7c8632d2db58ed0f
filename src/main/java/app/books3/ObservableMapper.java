package app.books3;

import functions.Function2;
import lambdas.Function1;
import reactive.Observable;

public final class ObservableMapper implements Function2 {
    public final Function1 source;

    public ObservableMapper(CategoryPageLoader source) {
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        return (Observable) source.invoke(page);
    }
}
