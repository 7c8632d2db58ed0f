package app.search2;

/**
 * Wraps a function as a mapper whose result is cast to Pair.
 */
public final class DataInfoPairFunction implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 source;

    public DataInfoPairFunction(DataInfoPairMapper fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (kotlin.Pair) source.invoke(p0);
    }
}
