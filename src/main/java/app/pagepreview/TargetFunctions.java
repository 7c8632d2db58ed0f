/*
 * Adapter that plays two roles from one target. As a Predicate, it runs target as a one-argument
 * function that returns a Boolean. As a BiFunction, it folds a JSON element into a map via
 * CreatePageSetContextView.accumulate and returns that same map.
 */
package app.pagepreview;

import lambdas.KotlinInvoker;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
public final class TargetFunctions implements io.reactivex.functions.Predicate, io.reactivex.functions.BiFunction {
    public final Object target;

    public TargetFunctions(Object target) {
        this.target = target;
    }

    @Override
    public final boolean test(Object input) {
        // target must be a Function1 for test and a CreatePageSetContextView for apply; each role
        // fails its cast with the other kind of target.
        return ((Boolean) KotlinInvoker.invoke((Function1) this.target, "$tmp0", input, "p0", input)).booleanValue();
    }

    @Override
    public final Object apply(Object map, Object element) {
        CreatePageSetContextView.accumulate((CreatePageSetContextView) this.target, (HashMap) map, (JsonElement) element);
        return map;
    }
}
