/*
 * A click listener that opens the search view and raises the soft keyboard on its text field.
 */
package app.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.pressreader.android.search.SearchView;

public final class ShowKeyboardListener
  implements View.OnClickListener
{
  public final SearchView view;

  public ShowKeyboardListener(SearchView paramSearchView)
  {
    this.view = paramSearchView;
  }

  @Override
  public final void onClick(View paramView)
  {
    SearchView localSearchView = this.view;
    localSearchView.setIconified(false);
    // Focus is requested before showSoftInput, because the input method only shows for a focused
    // view. "input_method" is the input method service name.
    localSearchView.searchEdit.requestFocus();
    ((InputMethodManager)localSearchView.getContext().getSystemService("input_method")).showSoftInput(localSearchView.searchEdit, 0);
  }
}
