package app.search2;

/**
 * Wraps a function as a mapper whose result is cast to SingleSource.
 */
public final class CatalogFetchFunction implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 source;

    public CatalogFetchFunction(CatalogFetchLambda fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (io.reactivex.SingleSource) source.invoke(p0);
    }
}
