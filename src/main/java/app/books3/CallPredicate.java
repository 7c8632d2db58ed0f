package app.books3;

import functions.Predicate2;
import lambdas.Function1;

public final class CallPredicate implements Predicate2 {
    public final Function1 source;

    public CallPredicate(NonEmptyGroupFilter source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object o) {
        return (Boolean) source.invoke(o);
    }
}
