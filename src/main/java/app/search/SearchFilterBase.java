/*
 * A Filter base whose results come from an RxJava search stream and are delivered through
 * onResults. Filter's own synchronous path is not filled in: performFiltering throws and
 * publishResults does nothing.
 */
package app.search;

import android.widget.Filter;

public abstract class SearchFilterBase<T extends SearchResults> extends Filter
{
  @Override
  public final Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    throw new RuntimeException("Not implemented");
  }

  public abstract io.reactivex.Observable<SearchResultsAdapter.ResultsHolder> search(String paramString);

  public abstract void onResults(T paramT);

  @Override
  public final void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
  }
}
