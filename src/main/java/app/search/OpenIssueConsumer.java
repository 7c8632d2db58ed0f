/*
 * Handles a newspaper lookup made from a search result. If the newspaper has search matches, it
 * opens a reader fragment that searches this catalog item's text inside the issue. Otherwise it
 * opens the newspaper's latest issue through the library cache. A NullableValue holding null does
 * nothing.
 */
package app.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.di.AppComponent3;

import app.context.NavigationRouter;
import app.core.NullableValue;
import app.publications.ui.SearchFragment;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class OpenIssueConsumer
  implements io.reactivex.functions.Consumer
{
  public final SearchResultsAdapter controller;
  public final Newspaper catalogItem;

  public OpenIssueConsumer(SearchResultsAdapter paramSearchResultsAdapter, Newspaper paramNewspaper)
  {
    this.controller = paramSearchResultsAdapter;
    this.catalogItem = paramNewspaper;
  }

  @Override
  public final void accept(Object paramObject)
  {
    NullableValue localNullableValue = (NullableValue)paramObject;
    SearchResultsAdapter localSearchResultsAdapter = this.controller;
    Newspaper localNewspaper = (Newspaper)localNullableValue.value;
    if (localNewspaper != null)
    {
      // A matchCount above zero chooses the in-issue search. Zero or a negative count falls
      // through to opening the latest issue.
      int i = localNewspaper.matchCount;
      View localView = localSearchResultsAdapter.view;
      if (i > 0)
      {
        // Issue has matches: open the in-issue search for the query
        Intent localIntent = new Intent();
        // The search text and cid come from the catalog item given to the constructor, not from
        // the newspaper that was looked up.
        localIntent.putExtra("search_text", this.catalogItem.searchText);
        localIntent.putExtra("issue_cid", this.catalogItem.cid);
        localIntent.putExtra("requestForResult", 511);
        NavigationRouter localNavigationRouter = AppComponent3.current().getLibraryCache();
        RouterFragment localRouterFragment = NavigationRouter.RouterLookup.getPrimaryRouterFragment(localView.getContext());
        Bundle localBundle = localIntent.getExtras();
        SearchFragment localFragment = localNavigationRouter.getFragmentFactory().newReaderFragment(localBundle);
        // With no primary router fragment, the reader fragment is created but never added.
        if (localRouterFragment != null)
          RouterFragment.addFragmentIfAdded(localRouterFragment, localFragment, null, null, 6);
        // The return keeps the latest-issue path from also running.
        return;
      }
      // Locale.US keeps the digits ASCII whatever the device locale is. The pattern gives an
      // eight-digit year-month-day string.
      String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(localNewspaper.latestIssueDate);
      AppComponent3.current().getLibraryCache().openNewOrder(NavigationRouter.RouterLookup.getRouterFragment(localView.getContext()), localNewspaper.cid, null, issueDate, 511);
    }
  }
}
