package app.torvilin;

import app.comments2.ArticleAdapter;
import lambdas.KotlinInvoker;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import kotlin.Pair;

/**
 * One Function for three mappings: type 0 casts the result to h_2, type 1 to SingleSource, any other type treats
 * delegate as an ArticleAdapter mapping a List.
 */
public final class SwitchFunction implements Function {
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
                return (Pair) KotlinInvoker.invoke((Function1) delegate, "$tmp0", input, "p0", input);
            case 1:
                return (SingleSource) KotlinInvoker.invoke((Function1) delegate, "$tmp0", input, "p0", input);
            default:
                return ((ArticleAdapter) delegate).applyStyling((List) input);
        }
    }
}
