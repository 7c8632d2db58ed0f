/*
 * An RxJava success consumer for an autocomplete filter run. It casts the emitted value to
 * SearchResults and passes it, with the captured text, to SearchAutoComplete.onFilterResult.
 */
package app.search;

import android.text.Editable;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class AutoCompleteSuccessConsumer
  implements io.reactivex.functions.Consumer
{
  public final SearchAutoComplete view;
  public final CharSequence text;

  public AutoCompleteSuccessConsumer(SearchAutoComplete paramSearchAutoComplete, Editable paramEditable)
  {
    this.view = paramSearchAutoComplete;
    this.text = paramEditable;
  }

  @Override
  public final void accept(Object paramObject)
  {
    SearchAutoComplete.onFilterResult(this.view, this.text, (SearchResults)paramObject);
  }
}
