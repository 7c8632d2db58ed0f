/*
 * A list row that shows the clear-history link at the end of the history section. It styles its
 * title as a link and sets a DownloadClickListener with code 1 that carries this item.
 */
package app.search;

import android.view.View;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.payment.DownloadClickListener;

public final class ClearHistoryItem extends SearchResultsAdapter.ListItem
{
  public final SearchResultsAdapter controller;

  public ClearHistoryItem(SearchResultsAdapter paramSearchResultsAdapter, SearchResultsAdapter.ItemType paramItemType)
  {
    paramSearchResultsAdapter.super(null, paramItemType);
    this.controller = paramSearchResultsAdapter;
  }

  @Override
  public final View bindView(View paramView)
  {
    // A recycled view can be cast here because ClearSearch rows have their own view type.
    SearchListItem localSearchListItem = (SearchListItem)paramView;
    if (localSearchListItem == null)
      localSearchListItem = new SearchListItem(this.controller.view.getContext(), null);
    localSearchListItem.titleView.setTextAppearance(this.controller.view.getContext(), R.style.search_links);
    localSearchListItem.titleView.setText(this.controller.view.getContext().getString(R.string.clear_history));
    localSearchListItem.setOnClickListener(new DownloadClickListener(1, this));
    return localSearchListItem;
  }
}
