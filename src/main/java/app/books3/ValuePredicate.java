package app.books3;

import functions.Predicate2;
import lambdas.Function1;

public final class ValuePredicate implements Predicate2 {
    public final Function1 source;

    public ValuePredicate(NonEmptyListFilter source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object o) {
        return (Boolean) source.invoke(o);
    }
}
