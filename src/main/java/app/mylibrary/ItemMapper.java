/*
 * RxJava mapping function that delegates each event to a stored Kotlin Function1 through
 * KotlinInvoker.invoke.
 */
package app.mylibrary;

import lambdas.KotlinInvoker;

/**
 * Applies the wrapped function to each value.
 */
public final class ItemMapper implements io.reactivex.functions.Function
{

  public final kotlin.jvm.functions.Function1 source;

  public ItemMapper(final kotlin.jvm.functions.Function1 source) {
    this.source = source;
  }

  @Override
  public Object apply(Object event) {
    // Whatever KotlinInvoker.invoke returns is passed on unchanged as the mapped value.
    return KotlinInvoker.invoke(source, "$tmp0", event, "p0", event);
  }
}
