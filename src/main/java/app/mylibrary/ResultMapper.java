package app.mylibrary;

import app.util.KotlinInvoker;

/**
 * Applies the wrapped function to each value.
 */
public final class ResultMapper implements cu.i_2
{

  public final mv.l_2 source;

  public ResultMapper(final ResultSourceFunction source) {
    this.source = source;
  }

  @Override
  public Object apply(Object event) {
    // The function is invoked once per value and its return value is passed on unchanged.
    return KotlinInvoker.invoke(source, "$tmp0", event, "p0", event);
  }
}
