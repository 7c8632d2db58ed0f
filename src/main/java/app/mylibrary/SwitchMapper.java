package app.mylibrary;

import app.util.KotlinInvoker;

/**
 * Applies the wrapped function to each value; both selector values return the function's result.
 */
public final class SwitchMapper implements cu.i_2
{

  public final int selector;
  public final mv.l_2 function;

  public SwitchMapper(final int selector, final mv.l_2 function) {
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
