package app.search2;

/**
 * Wraps a function as a mapper whose result is cast to zt.v_2.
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
