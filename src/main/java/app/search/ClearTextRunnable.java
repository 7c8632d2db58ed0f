package app.search;

import android.text.TextUtils;

import com.evsanor.pressreader.android.search.SearchView;

/**
 * Deferred check run after text edits. If the field is still empty, it reports an empty query to
 * the listener.
 */
public final class ClearTextRunnable
  implements Runnable
{
  public final SearchView.SearchTextWatcher owner;

  public ClearTextRunnable(SearchView.SearchTextWatcher paramSearchTextWatcher)
  {
    this.owner = paramSearchTextWatcher;
  }

  @Override
  public final void run()
  {
    SearchView.SearchTextWatcher localSearchTextWatcher = this.owner;
    // Clears the pending marker first, so a new edit can schedule another run.
    localSearchTextWatcher.searchView.pendingRunnable = null;
    CharSequence localCharSequence = localSearchTextWatcher.searchView.searchEdit.getText();
    // Text typed in the meantime cancels the report.
    if (TextUtils.isEmpty(localCharSequence))
    {
      SearchView.OnQueryTextListener localOnQueryTextListener = localSearchTextWatcher.searchView.queryListener;
      if (localOnQueryTextListener != null)
        localOnQueryTextListener.onQueryTextChange(localCharSequence.toString());
    }
  }
}
