package app.publications.hub;

import app.core.Function1;
import functions.Predicate2;

/** Wraps a Function1 as a Predicate2. */
public final class Function1Predicate implements Predicate2 {

  public final Function1 function;

  public Function1Predicate(ItemFilter function) {
    this.function = function;
  }

  @Override
  public final boolean test(Object param) {
    // Unboxes the result, so a Function1 that returns null or a non-Boolean throws instead of
    // yielding false.
    return (Boolean) function.invoke(param);
  }
}
