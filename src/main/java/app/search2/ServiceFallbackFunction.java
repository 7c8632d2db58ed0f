package app.search2;

/**
 * Wraps a function as a mapper whose result is cast to zt.v_2.
 */
public final class ServiceFallbackFunction implements cu.i_2 {

    public final mv.l_2 source;

    public ServiceFallbackFunction(ServiceFallbackLoader fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (zt.v_2) ((mv.l_2) source).invoke(p0);
    }
}
