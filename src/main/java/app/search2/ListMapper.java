/*
 * Adapts the PublicationsListFilter function to an RxJava Function and casts each result to List.
 * A result that is not a List throws ClassCastException.
 */
package app.search2;

import java.util.List;

public final class ListMapper implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 source;

    public ListMapper(PublicationsListFilter fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (List) source.invoke(p0);
    }
}
