/*
 * Runnable that finishes its GiftedIssueCampaignFragment; StartPurchaseAction hands it to
 * OpenNewspaperHelper.downloadAndOpen.
 */
package app.listeners;

public final class FinishRunnable implements Runnable {
    public final GiftedIssueCampaignFragment fragment;

    public FinishRunnable(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void run() {
        this.fragment.finish();
    }
}
