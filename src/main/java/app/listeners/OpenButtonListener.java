/*
 * Click handler for the campaign's open button; it calls startPurchase, which ignores clicks while
 * an allocation is in progress.
 */
package app.listeners;

import android.view.View;

public final class OpenButtonListener implements View.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public OpenButtonListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startPurchase();
    }
}
