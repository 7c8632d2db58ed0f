package app.dialogs;

import lambdas.KotlinInvoker;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Predicate;

/**
 * Adapts a Kotlin function to Predicate; the function must return a non-null Boolean or unboxing
 * throws.
 */
public final class ItemFilter implements Predicate {
    public final Function1 predicate;

    public ItemFilter(Function1 predicate) {
        this.predicate = predicate;
    }

   @Override
   public final boolean test(Object item) {
      // The names only label the arguments for null checks; the same item is passed for both.
      return (Boolean) KotlinInvoker.invoke(predicate, "$tmp0", item, "p0", item);
   }
}
