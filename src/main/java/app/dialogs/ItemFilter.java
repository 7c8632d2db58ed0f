package app.dialogs;

import j1.KotlinInvoker;
import mv.Function1;
import cu.Predicate2;

/**
 * Adapts a Kotlin function to Predicate2; the function must return a non-null Boolean or unboxing
 * throws.
 */
public final class ItemFilter implements Predicate2 {
    public final Function1 predicate;

    public ItemFilter(ItemPredicate predicate) {
        this.predicate = predicate;
    }

   @Override
   public final boolean test(Object item) {
      // The names only label the arguments for null checks; the same item is passed for both.
      return (Boolean) KotlinInvoker.a(predicate, "$tmp0", item, "p0", item);
   }
}
