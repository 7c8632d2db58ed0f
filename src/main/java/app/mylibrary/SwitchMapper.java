package app.mylibrary;

import lambdas.KotlinInvoker;

/**
 * Applies the wrapped function to each value; both selector values return the function's result.
 */
public final class SwitchMapper implements io.reactivex.functions.Function
{

  public final int selector;
  public final kotlin.jvm.functions.Function1 function;

  public SwitchMapper(final int selector, final kotlin.jvm.functions.Function1 function) {
    this.selector = selector;
    this.function = function;
  }

  @Override
  public Object apply(Object event) {
    // Both branches make the same call, so the selector value does not change the result; any int,
    // including values other than 0, takes the default path.
    switch (selector) {
      case 0:
        return KotlinInvoker.invoke(function, "$tmp0", event, "p0", event);
      default:
        return KotlinInvoker.invoke(function, "$tmp0", event, "p0", event);
    }
  }
}
