/*
 * Dialog cancel listener that behaves like CancelListener: cancelling calls runPendingAction on
 * the HotspotManager given at construction.
 */
package app.hotspot;

import android.content.DialogInterface;

public final class OwnerCancelListener implements DialogInterface.OnCancelListener {
    public final HotspotManager owner;

    public OwnerCancelListener(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.runPendingAction();
    }
}
