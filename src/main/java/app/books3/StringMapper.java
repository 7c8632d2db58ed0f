package app.books3;

import functions.Function2;
import lambdas.Function1;
import reactive.DeferredResult;
import reactive.Observable;

public final class StringMapper implements Function2 {
    public final int kind;
    public final Function1 source;

    public StringMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        switch (kind) {
            case 0:
                return (DeferredResult) source.invoke(page);
            case 1:
                return (String) source.invoke(page);
            default:
                return (Observable) source.invoke(page);
        }
    }
}
