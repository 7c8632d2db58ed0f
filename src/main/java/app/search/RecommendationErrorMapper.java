package app.search;

import java.util.ArrayList;

/**
 * Failed recommendation requests give an empty list, so merging still completes.
 */
public final class RecommendationErrorMapper
  implements cu.i_2
{
  @Override
  public final Object apply(Object paramObject)
  {
    return new ArrayList(0);
  }
}
