/*
 * Replaces a failed remote history fetch with an empty list, so the zip in loadRecommendations
 * still emits.
 */
package app.search;

import java.util.ArrayList;

public final class HistoryErrorMapper
  implements io.reactivex.functions.Function
{
  @Override
  public final Object apply(Object paramObject)
  {
    return new ArrayList(0);
  }
}
