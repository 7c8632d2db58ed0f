package app.torvilin;

import app.util.KotlinInvoker;

import cu.i_2;

import mv.l_2;

import zt.v_2;

/**
 * Adapts a mapping function to i_2; the input is passed as both named arguments and the result is
 * cast to v_2.
 */
public final class ResultMapper implements i_2 {
    public final l_2 function;

    public ResultMapper(ResultMappingFunction function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object input) {
        return (v_2) KotlinInvoker.invokeChecked(this.function, "$tmp0", input, "p0", input);
    }
}
