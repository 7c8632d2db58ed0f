/*
 * A list row that shows the advanced-search link. It builds a SearchListItem, or reuses one,
 * styles its title as a link and sets a MainClickListener with code 1 that carries this item.
 */
package app.search;

import android.view.View;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.search.SearchListItem;

import app.main.MainClickListener;

public final class AdvancedSearchItem extends SearchResultsAdapter.ListItem
{
  public final SearchResultsAdapter controller;

  public AdvancedSearchItem(SearchResultsAdapter paramSearchResultsAdapter, SearchResultsAdapter.ItemType paramItemType)
  {
    // ListItem is an inner class of SearchResultsAdapter, so the super call needs the adapter as
    // its enclosing instance. The row has no data object.
    paramSearchResultsAdapter.super(null, paramItemType);
    this.controller = paramSearchResultsAdapter;
  }

  @Override
  public final View bindView(View paramView)
  {
    // The cast holds because ListView only hands back a recycled view of the same view type, and
    // each ItemType gets its own view type.
    SearchListItem localSearchListItem = (SearchListItem)paramView;
    if (localSearchListItem == null)
      localSearchListItem = new SearchListItem(this.controller.view.getContext(), null);
    localSearchListItem.titleView.setTextAppearance(this.controller.view.getContext(), R.style.search_links);
    localSearchListItem.titleView.setText(this.controller.view.getContext().getString(R.string.advanced_search));
    localSearchListItem.setOnClickListener(new MainClickListener(1, this));
    return localSearchListItem;
  }
}
