/*
 * Dialog cancel listener: cancelling the dialog calls runPendingAction on the HotspotManager given
 * at construction, the same call ClickListener kind 0 makes on a click.
 */
package app.hotspot;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final HotspotManager owner;

    public CancelListener(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.runPendingAction();
    }
}
