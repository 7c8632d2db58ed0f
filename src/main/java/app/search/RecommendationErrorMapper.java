/*
 * Replaces a failed remote recommendations request with an empty list, so the zip with local
 * suggestions still emits.
 */
package app.search;

import java.util.ArrayList;

public final class RecommendationErrorMapper
  implements io.reactivex.functions.Function
{
  @Override
  public final Object apply(Object paramObject)
  {
    return new ArrayList(0);
  }
}
