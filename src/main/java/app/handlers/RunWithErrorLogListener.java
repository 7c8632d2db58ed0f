/*
 * Dialog button handler that runs a stored action. It does not dismiss the dialog itself.
 */
package app.handlers;

import android.content.DialogInterface;

public final class RunWithErrorLogListener implements DialogInterface.OnClickListener {
   public final io.reactivex.functions.Action action;

   public RunWithErrorLogListener(io.reactivex.functions.Action action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      io.reactivex.functions.Action action = this.action;

      // Any Exception from the action is logged under the "Authorization" tag instead of crashing
      // the click handler; Timber applies that tag only to the next log call.
      try {
         action.run();
      } catch (Exception e) {
         timber.log.Timber.tag("Authorization");
         timber.log.Timber.e(e);
      }
   }
}
