/*
 * The zip combiner for loadRecommendations. It puts one history list into the shared ResultsHolder
 * and returns that same holder.
 */
package app.search;

import java.util.List;

public final class ResultsMerger
  implements io.reactivex.functions.BiFunction
{
  public final SearchResultsAdapter.ResultsHolder controller;

  public ResultsMerger(SearchResultsAdapter.ResultsHolder paramResultsHolder)
  {
    this.controller = paramResultsHolder;
  }

  @Override
  public final Object apply(Object paramObject1, Object paramObject2)
  {
    List localList1 = (List)paramObject1;
    List localList2 = (List)paramObject2;
    SearchResultsAdapter.ResultsHolder localResultsHolder = this.controller;
    // The first list (the remote history in loadRecommendations) wins. If it is null or empty, the
    // second (the local history) is used instead. For example, remote [] and local [a, b] gives
    // [a, b].
    localResultsHolder.content.history = localList1;
    if ((localList1 == null) || (localList1.isEmpty()))
      localResultsHolder.content.history = localList2;
    return localResultsHolder;
  }
}
