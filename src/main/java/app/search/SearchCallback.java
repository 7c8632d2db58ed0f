/*
 * An article action listener that stores each submitted search query in the local history table.
 */
package app.search;

import com.evsanor.pressreader.android.search.SearchView;

import app.article.callbacks.ArticleActionListener;

public final class SearchCallback extends ArticleActionListener
{
  public final SearchView view;

  public SearchCallback(SearchView paramSearchView)
  {
    this.view = paramSearchView;
  }

  @Override
  public final void onSearchSubmitted(SearchQuery paramSearchQuery)
  {
    // If getSearchController() returns null, this throws a NullPointerException and the query is
    // not saved.
    this.view.getSearchController().getClass();
    SearchHistoryStore.saveQuery(paramSearchQuery);
  }
}
