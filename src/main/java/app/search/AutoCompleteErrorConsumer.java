/*
 * An RxJava error consumer for an autocomplete filter run. It passes the throwable and the text
 * captured at creation to SearchAutoComplete.onFilterError.
 */
package app.search;

import android.text.Editable;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

public final class AutoCompleteErrorConsumer
  implements io.reactivex.functions.Consumer
{
  public final SearchAutoComplete view;
  public final CharSequence text;

  public AutoCompleteErrorConsumer(SearchAutoComplete paramSearchAutoComplete, Editable paramEditable)
  {
    this.view = paramSearchAutoComplete;
    this.text = paramEditable;
  }

  @Override
  public final void accept(Object paramObject)
  {
    SearchAutoComplete.onFilterError(this.view, this.text, (Throwable)paramObject);
  }
}
