/*
 * Dialog button handler whose action depends on kind. Kind 0 opens the system wireless settings
 * from the GiftedIssueCampaignFragment's activity, and any other kind runs the HotspotManager's
 * pending action.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.hotspot.HotspotManager;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must have the type that kind expects, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) target;
                giftedIssueCampaignFragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                return;
            default:
                ((HotspotManager) target).runPendingAction();
                return;
        }
    }
}
