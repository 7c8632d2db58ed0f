package app.torvilin;

import app.comments2.ArticleAdapter;
import app.util.KotlinInvoker;

import cu.i_2;

import java.util.List;

import mv.l_2;

import zt.v_2;

import zu.h_2;

/**
 * One i_2 for three mappings: type 0 casts the result to h_2, type 1 to v_2, any other type treats
 * delegate as an ArticleAdapter mapping a List.
 */
public final class SwitchFunction implements i_2 {
    public final Object delegate;
    public final int type;

    public SwitchFunction(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object input) {
        switch (type) {
            case 0:
                return (h_2) KotlinInvoker.invokeChecked((l_2) delegate, "$tmp0", input, "p0", input);
            case 1:
                return (v_2) KotlinInvoker.invokeChecked((l_2) delegate, "$tmp0", input, "p0", input);
            default:
                return ((ArticleAdapter) delegate).mapList((List) input);
        }
    }
}
