/*
 * Lets a Kotlin Function1 act as an RxJava filter. Each test invokes the function and unboxes its
 * result, so a null result or a non-Boolean result throws an exception.
 */
package app.publications.hub;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Predicate;

/** Wraps a Function1 as a Predicate. */
public final class Function1Predicate implements Predicate {

  public final Function1 function;

  public Function1Predicate(Function1 function) {
    this.function = function;
  }

  @Override
  public final boolean test(Object param) {
    return (Boolean) function.invoke(param);
  }
}
