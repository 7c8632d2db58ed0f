package app.books3;

import functions.Function2;
import java.util.List;
import lambdas.Function1;
import reactive.Observable;

public final class ListObservableMapper implements Function2 {
    public final Function1 source;
    public final int kind;

    public ListObservableMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Observable) source.invoke(page);
        }
        return (List) source.invoke(page);
    }
}
