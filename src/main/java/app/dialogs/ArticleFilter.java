package app.dialogs;

import j1.KotlinInvoker;
import mv.Function1;
import cu.Predicate2;

/**
 * Same adapter as ItemFilter, taking a SameIssueFilter instead.
 */
public final class ArticleFilter implements Predicate2 {
    public final Function1 predicate;

    public ArticleFilter(SameIssueFilter predicate) {
        this.predicate = predicate;
    }

   @Override
   public final boolean test(Object item) {
      // A null result from the predicate throws when it is unboxed.
      return (Boolean) KotlinInvoker.a(predicate, "$tmp0", item, "p0", item);
   }
}
