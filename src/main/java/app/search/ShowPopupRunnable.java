/*
 * An RxJava Action that re-shows the search suggestions of the adapter behind a clear-history row,
 * but only while the popup is up.
 */
package app.search;

import com.evsanor.pressreader.android.search.SearchView;

public final class ShowPopupRunnable
  implements io.reactivex.functions.Action
{
  public final ClearHistoryItem holder;

  public ShowPopupRunnable(ClearHistoryItem paramClearHistoryItem)
  {
    this.holder = paramClearHistoryItem;
  }

  @Override
  public final void run()
  {
    SearchResultsAdapter localSearchResultsAdapter = this.holder.controller;
    SearchView localSearchView = localSearchResultsAdapter.view;
    // The whole condition is true exactly when the edit field has focus, whatever iconified is.
    if (((!localSearchView.iconified) || (localSearchView.searchEdit.isFocused())) && (localSearchView.searchEdit.isFocused()))
    {
      // showSuggestions(true) runs only if the popup is already showing, so a closed popup stays
      // closed.
      if (localSearchResultsAdapter.view.searchEdit.isPopupShowing())
        localSearchResultsAdapter.view.showSuggestions(true);
    }
  }
}
