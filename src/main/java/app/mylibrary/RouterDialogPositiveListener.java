/*
 * Dialog click handler that dismisses the dialog for any button. Then, only when a fragment was
 * given, it calls searchMapByQuery with that fragment and a null second argument.
 */
package app.mylibrary;

import android.content.DialogInterface;

import app.di.AppComponent3;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class RouterDialogPositiveListener implements DialogInterface.OnClickListener
{
  public RouterDialogPositiveListener(RouterFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    RouterFragment fragment = this.fragment;
    // A null fragment still gets the dialog dismissed, but the library cache is not called.
    if (fragment != null)
    {
      AppComponent3.current().getLibraryCache().searchMapByQuery(fragment, null);
    }
  }

  public final RouterFragment fragment;
}
