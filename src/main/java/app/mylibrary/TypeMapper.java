package app.mylibrary;

import lambdas.KotlinInvoker;

/**
 * Applies the wrapped function to each value; both selector values return the function's result.
 */
public final class TypeMapper implements io.reactivex.functions.Function
{

  public final kotlin.jvm.functions.Function1 source;
  public final int selector;

  public TypeMapper(final int selector, final kotlin.jvm.functions.Function1 source) {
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
