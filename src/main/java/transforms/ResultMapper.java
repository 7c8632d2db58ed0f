package transforms;



import kotlin.jvm.functions.Function1;


/**
 * Adapter that runs the loader function and casts its result to SingleSource.
 */
public final class ResultMapper implements io.reactivex.functions.Function {
    public final Function1 source;

    public ResultMapper(TitleListFragment.ResultLoader function) {
        this.source = function;
    }

    @Override
    public final Object apply(Object p0) {
        // The read value is not used; only the static field access takes place.
        int mode = TitleListFragment.mode;
        Object invoke;
        invoke = this.source.invoke(p0);
        return (io.reactivex.SingleSource) invoke;
    }
}
