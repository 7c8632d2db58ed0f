/*
 * RxJava Predicate that runs a wrapped Kotlin one-argument function and returns its Boolean
 * result.
 */
package app.settings3;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Predicate;

import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView.SelectionListener;

public final class PredicateAdapter implements Predicate, SelectionListener {
    public final Object function;

    public PredicateAdapter(Object function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object value) {
        Object invoke = KotlinInvoker.invoke((Function1) this.function, "$tmp0", value, "p0", value);
        Boolean valueOf = (Boolean) invoke;
        // Unboxing throws NullPointerException if the function returns null instead of a Boolean.
        return valueOf;
    }
}
