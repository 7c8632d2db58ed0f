/*
 * Dialog click listener whose kind picks the behavior. Kind 0 treats action as a HotspotManager
 * and calls runPendingAction; any other kind treats it as a Runnable, dismisses the dialog, then
 * runs the Runnable if it is not null.
 */
package app.hotspot;

import android.content.DialogInterface;

public final class ClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object action;

    public ClickListener(int kind, Object action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((HotspotManager) this.action).runPendingAction();
                return;
            default:
                Runnable runnable = (Runnable) this.action;
                // The dialog is dismissed before the runnable runs, so it closes even when action
                // is null.
                dialogInterface.dismiss();
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
