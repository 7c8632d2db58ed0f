package app.books3;

import com.evsanor.pressreader.android.core.Service;
import functions.Function2;
import lambdas.Function1;
import app.core.Resource;
import reactive.DeferredResult;

public final class TripleMapper implements Function2 {
    public final Function1 source;
    public final int kind;

    public TripleMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Resource) source.invoke(page);
        }
        if (kind == 1) {
            return (Service) source.invoke(page);
        }
        return (DeferredResult) source.invoke(page);
    }
}
