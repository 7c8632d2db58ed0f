package app.mylibrary;

import app.util.KotlinInvoker;

/**
 * Applies the wrapped function to each value; both selector values return the function's result.
 */
public final class TypeMapper implements cu.i_2
{

  public final mv.l_2 source;
  public final int selector;

  public TypeMapper(final int selector, final mv.l_2 source) {
    this.selector = selector;
    this.source = source;
  }

  @Override
  public Object apply(Object event) {
    // Both cases make the same call, so selector only tags the instance; any value other than 0
    // falls through to the default branch with the same result.
    switch (selector) {
      case 0:
        return KotlinInvoker.invoke(source, "$tmp0", event, "p0", event);
      default:
        return KotlinInvoker.invoke(source, "$tmp0", event, "p0", event);
    }
  }
}
