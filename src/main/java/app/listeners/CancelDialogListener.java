/*
 * Dialog button handler that cancels the dialog and then finishes the GiftedIssueCampaignFragment
 * it was built with.
 */
package app.listeners;

import android.content.DialogInterface;

import app.articledetails.BaseController;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment activity;

    public CancelDialogListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.activity = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseController baseController = this.activity;
        // getClass() throws NullPointerException here when activity is null, before the dialog is
        // cancelled.
        baseController.getClass();
        dialogInterface.cancel();
        baseController.finish();
    }
}
