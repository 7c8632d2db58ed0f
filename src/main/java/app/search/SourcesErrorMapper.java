/*
 * Replaces a failed catalog publications request with an empty list, so the sources step still
 * emits.
 */
package app.search;

import java.util.ArrayList;

public final class SourcesErrorMapper
  implements io.reactivex.functions.Function
{
  @Override
  public final Object apply(Object paramObject)
  {
    return new ArrayList(0);
  }
}
