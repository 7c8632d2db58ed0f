/*
 * Dialog button handler that cancels the dialog first and then the manager's pending request.
 */
package app.handlers;

import android.content.DialogInterface;

/**
 * Which button was pressed is ignored.
 */
public final class CancelAndHideListener implements DialogInterface.OnClickListener {
   public final AuthorizationManager2 presenter;

   public CancelAndHideListener(AuthorizationManager2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AuthorizationManager2 manager = this.presenter;
      dialog.cancel();
      manager.cancelRequest();
   }
}
