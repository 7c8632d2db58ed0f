/*
 * Dialog button handler that opens the login page with the stored arguments, then dismisses the
 * dialog.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Bundle;

import app.context.NavigationRouter;

public final class NavigateOnClickListener implements DialogInterface.OnClickListener {
   public final Bundle arguments;
   public final AuthorizationManager2 presenter;

   public NavigateOnClickListener(final AuthorizationManager2 presenter, final Bundle arguments) {
      this.presenter = presenter;
      this.arguments = arguments;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      final AuthorizationManager2 manager = this.presenter;
      // The router fragment is looked up from the manager's context. Navigation happens before the
      // dismiss, so an exception in it leaves the dialog open.
      manager.tracker.openLoginPage(NavigationRouter.RouterLookup.getRouterFragment(manager.context), this.arguments, true);
      dialog.dismiss();
   }
}
