/*
 * Runs the stored Kotlin function on one input through KotlinInvoker.invokeChecked, then narrows
 * the result to the type the variant expects, so the RxJava step that uses this mapper receives a
 * typed value.
 */
package app.bundles;

import app.article.model.NavigationState;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import lambdas.KotlinInvoker;

/**
 * Applies a mapper function and casts its result by variant:
 * a list for 0, a navigation state otherwise.
 */
public final class SubscriptionMapper implements Function {

    public final int predicateFn;
    public final Function1 mapper;

    public SubscriptionMapper(int predicateFn, Function1 mapper) {
        this.predicateFn = predicateFn;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj0) {
        // Both branches make the identical call and differ only in the cast, so a result of the
        // wrong type throws ClassCastException, while a null result passes through either cast.
        switch(this.predicateFn) {
            case 0: {
                Object list = KotlinInvoker.invokeChecked(this.mapper, "$tmp0", obj0, "p0", obj0);
                return (List) list;
            }
            default: {
                Object state = KotlinInvoker.invokeChecked(this.mapper, "$tmp0", obj0, "p0", obj0);
                return (NavigationState) state;
            }
        }    }
}
