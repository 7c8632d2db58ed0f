/*
 * A Runnable that the search view posts as pendingRunnable. When it runs, it tells the query
 * listener that the query text is now empty.
 */
package app.search;

import android.text.TextUtils;

import com.evsanor.pressreader.android.search.SearchView;

public final class ClearTextRunnable
  implements Runnable
{
  public final SearchView owner;

  public ClearTextRunnable(SearchView paramSearchView)
  {
    this.owner = paramSearchView;
  }

  @Override
  public final void run()
  {
    SearchView localSearchView = this.owner;
    // The field is cleared first, so the view sees no pending runnable while this one runs.
    localSearchView.pendingRunnable = null;
    CharSequence localCharSequence = localSearchView.searchEdit.getText();
    // The listener is called only when the field is still empty at run time. Text typed after
    // posting cancels the notice.
    if (TextUtils.isEmpty(localCharSequence))
    {
      SearchView.OnQueryTextListener localOnQueryTextListener = localSearchView.queryListener;
      if (localOnQueryTextListener != null)
        localOnQueryTextListener.onQueryTextChange(localCharSequence.toString());
    }
  }
}
