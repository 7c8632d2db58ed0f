package app.search2;

/**
 * Wraps a function as a mapper whose result is cast to zu.h_2.
 */
public final class DataInfoPairFunction implements cu.i_2 {

    public final mv.l_2 source;

    public DataInfoPairFunction(DataInfoPairMapper fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (zu.h_2) ((mv.l_2) source).invoke(p0);
    }
}
