/*
 * Dialog click handler that, for any button, dismisses the dialog and then calls searchMapByQuery
 * on the library cache with the stored fragment and a null second argument.
 */
package app.mylibrary;

import android.content.DialogInterface;

import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class RouterDialogListener implements DialogInterface.OnClickListener
{
  public RouterDialogListener(RouterFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    AppComponent3.current().getLibraryCache().searchMapByQuery(fragment, null);
  }

  public final RouterFragment fragment;
}
