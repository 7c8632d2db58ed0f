package app.search;

import java.util.ArrayList;

/**
 * Turns a failed history request into an empty list.
 */
public final class HistoryErrorMapper
  implements cu.i_2
{
  @Override
  public final Object apply(Object paramObject)
  {
    return new ArrayList(0);
  }
}
