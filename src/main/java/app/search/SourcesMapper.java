/*
 * Stores the parsed publication list as the sources slice of the adapter's shared ResultsHolder
 * and emits that holder.
 */
package app.search;

import java.util.List;

public final class SourcesMapper
  implements io.reactivex.functions.Function
{
  public final SearchResultsAdapter.ResultsFilter owner;

  public SourcesMapper(SearchResultsAdapter.ResultsFilter paramResultsFilter)
  {
    this.owner = paramResultsFilter;
  }

  @Override
  public final Object apply(Object paramObject)
  {
    List localList = (List)paramObject;
    // The holder is read when the result arrives, not when the stream is built, so a holder
    // swapped in by search in the meantime receives it.
    SearchResultsAdapter.ResultsHolder localResultsHolder = this.owner.adapter.results;
    localResultsHolder.content.sources = localList;
    return localResultsHolder;
  }
}
