/*
 * Runs once the gift allocation completes. It resolves the hosting activity through
 * NavigationRouter and builds open options for the campaign's issue, set to show on start as a
 * free preview. It then downloads and opens the issue, passing a FinishRunnable for the fragment.
 */
package app.listeners;

import io.reactivex.functions.Action;

import app.gallery.SleepAwareActivity;

import app.mylibrary.OpenIssueController;
import app.mylibrary.OpenNewspaperHelper;

import app.context.NavigationRouter;

public final class StartPurchaseAction implements Action {
    public final GiftedIssueCampaignFragment fragment;

    public StartPurchaseAction(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void run() {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment = this.fragment;
        // The cast throws ClassCastException if the router returns an activity that is not a
        // SleepAwareActivity.
        SleepAwareActivity activity = (SleepAwareActivity) NavigationRouter.RouterLookup.getActivity(giftedIssueCampaignFragment.getActivity());
        OpenIssueController.OpenOptions openOptions = new OpenIssueController.OpenOptions(giftedIssueCampaignFragment.campaign.issue);
        openOptions.showOnStart = true;
        openOptions.isFreePreview = true;
        OpenNewspaperHelper.downloadAndOpen(activity, openOptions, new FinishRunnable(giftedIssueCampaignFragment));
    }
}
