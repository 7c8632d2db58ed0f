/*
 * List-dialog click handler that authorizes the service the user picked. It accepts only the first
 * click.
 */
package app.handlers;

import android.content.DialogInterface;

import app.core.MutableRef;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
   public final AuthorizationManager2.ServiceChoiceHandler choice;
   /**
    * Must hold a non-null Boolean, or unboxing in onClick throws. Any other holder of the same ref
    * sees it flip to true.
    */
   public final MutableRef<Boolean> handled;

   public ChoiceClickListener(MutableRef handled, ChoiceData choice) {
      this.handled = handled;
      this.choice = choice;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MutableRef handled = this.handled;
      // A second click finds the flag already true and does nothing, so authorizeService runs at
      // most once per ref.
      if (!((Boolean)handled.value)) {
         handled.value = true;
         dialog.dismiss();
         ChoiceData data = (ChoiceData)this.choice;
         AuthorizationManager2 presenter = data.presenter;
         // The clicked position indexes the choice list; which = 2 picks its third entry.
         String service = (String)data.choices.get(which);
         presenter.authorizeService(data.username, data.password, data.token, service);
      }
   }
}
