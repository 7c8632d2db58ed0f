/*
 * Submits the query on any editor action from the search field, whatever the action id or key
 * event is.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchActionListener
  implements TextView.OnEditorActionListener
{
  public final SearchView view;

  public SearchActionListener(SearchView paramSearchView)
  {
    this.view = paramSearchView;
  }

  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    this.view.submitQuery();
    // Returning true marks the action as handled, so the keyboard's default action does not also
    // run.
    return true;
  }
}
