/*
 * Click handler that only dismisses the dialog, for any button.
 */
package app.mylibrary;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int i)
  {
    dialog.dismiss();
  }
}
