/*
 * Cancel handler that dismisses the dialog and then notifies the manager's dismiss callback, if
 * any.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.BaseDialogController;

public final class CancelListener implements DialogInterface.OnCancelListener {
   public final AuthorizationManager2 presenter;

   public CancelListener(AuthorizationManager2 presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // AuthorizationManager2 is a BaseDialogController, so its dismissCallback can be read here.
      BaseDialogController controller = this.presenter;
      dialog.dismiss();
      BaseDialogController.DismissCallback callback = controller.dismissCallback;
      // With no callback set, cancelling only dismisses the dialog.
      if (callback != null) {
         callback.dismiss();
      }
   }
}
