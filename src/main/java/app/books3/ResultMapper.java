package app.books3;

import functions.Function2;
import java.util.List;
import lambdas.Function1;
import purchases.PurchaseInfo;
import reactive.DeferredResult;

public final class ResultMapper implements Function2 {
    public final Function1 source;
    public final int kind;

    public ResultMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object o) {
        switch (kind) {
            case 0:
                return (DeferredResult) source.invoke(o);
            case 1:
                return (PurchaseInfo) source.invoke(o);
        }

        return (List) source.invoke(o);
    }
}
