/*
 * Adapts an RxJava Function to one of two targets chosen by kind: kind 0 passes the input to a
 * Kotlin function and casts its result to CompletableSource, and any other kind adds a list to an
 * ArticleListLoader.
 */
package app.api;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;

import feed.ArticleListLoader;

import java.util.List;

public final class FunctionAdapter2 implements Function {
    public final int kind;
    public final Object target;

    public FunctionAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.kind) {
            case 0:
                return (CompletableSource) KotlinInvoker.invoke((Function1) this.target, "$tmp0", o, "p0", o);
            default: {
                ArticleListLoader loader = (ArticleListLoader) this.target;
                List items = (List) o;
                loader.addItems(items);

                // Returns the same list object, so the stream carries it on after addItems.
                return items;
            }
        }
    }
}
