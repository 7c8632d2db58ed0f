package transforms;

import cu.i_2;

import helpers.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import zt.v_2;

/**
 * Adapter that runs the loader function and casts its result to v_2.
 */
public final class ResultMapper implements i_2 {
    public final Function1 source;

    public ResultMapper(TitleListFragment.ResultLoader function) {
        this.source = function;
    }

    @Override
    public final Object apply(Object p0) {
        // The read value is not used; only the static field access takes place.
        int mode = TitleListFragment.mode;
        Object invoke;
        invoke = KotlinInvoker.checkAndInvoke(this.source, "$tmp0", p0, "p0", p0);
        return (v_2) invoke;
    }
}
