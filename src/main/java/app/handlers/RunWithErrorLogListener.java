package app.handlers;

import android.content.DialogInterface;

/**
 * Runs the action on click; exceptions are logged under the "Authorization" tag instead of
 * propagating.
 */
public final class RunWithErrorLogListener implements DialogInterface.OnClickListener {
   public final cu.a_2 action;

   public RunWithErrorLogListener(cu.a_2 action) {
      this.action = action;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      cu.a_2 action = this.action;

      try {
         action.run();
      } catch (Exception e) {
         n00.a_2.a_3 logger = n00.a_2.a;
         logger.n("Authorization");
         logger.d(e);
      }
   }
}
