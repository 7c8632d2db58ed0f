/*
 * A list click listener that hides the search keyboard when a section header row is tapped. Taps
 * on other rows do nothing here.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

public final class HeaderItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final SearchView view;

  public HeaderItemClickListener(SearchView paramSearchView)
  {
    this.view = paramSearchView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((paramView instanceof SearchHeaderListItem))
      this.view.hideKeyboard();
  }
}
