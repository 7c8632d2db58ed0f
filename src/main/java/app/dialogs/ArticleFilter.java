/*
 * Wraps a Kotlin one-argument function as an RxJava Predicate, passing each item to it through
 * KotlinInvoker and unboxing the Boolean it returns.
 */
package app.dialogs;

import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Predicate;

/**
 * Same adapter as ItemFilter.
 */
public final class ArticleFilter implements Predicate {
    public final Function1 predicate;

    public ArticleFilter(Function1 predicate) {
        this.predicate = predicate;
    }

   @Override
   public final boolean test(Object item) {
      return (Boolean) KotlinInvoker.invoke(predicate, "$tmp0", item, "p0", item);
   }
}
