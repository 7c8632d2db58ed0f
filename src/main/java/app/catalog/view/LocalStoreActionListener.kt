/*
 * Dispatches a local-store click by actionType, casting target to match. 0 sends a back press to
 * the toolbar's activity, 1 asks the home feed fragment's router fragment to handle back, and any
 * other value handles a tap on a gift. A gift tap either opens the gift's issue or first allocates
 * the gift through an asynchronous call.
 */
package app.catalog.view

import app.context.RouterLookup

import android.view.View
import app.articles.preview.GiftViewHolder
import app.articles.preview.OpenIssueRunnable
import app.api.GiftAllocations
import app.context.NavigationRouter
import app.home2.HomeFeedFragment
import app.listeners.CallbackConsumer
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar
import io.reactivex.android.schedulers.AndroidSchedulers

class LocalStoreActionListener(
    val actionType: Int,
    val target: Any
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                val toolbar = target as LocalStoreToolBar
                RouterLookup.getActivity(toolbar.context)!!.onBackPressed()
            }
            1 -> {
                val homeFeedFragment = target as HomeFeedFragment
                // No action is taken when the fragment has no router fragment.
                homeFeedFragment.routerFragment?.handleBack()
            }
            else -> {
                val giftViewHolder = target as GiftViewHolder
                // Any shown progress is cleared first. Only the allocation path below shows it
                // again.
                giftViewHolder.dismissProgress()

                // An unclaimed gift on a device account opens its issue directly; otherwise it
                // is allocated first, with the result handled on the main thread.
                if (!giftViewHolder.gift.claimed) {
                    if (giftViewHolder.service.isDeviceAccount) {
                        giftViewHolder.listener.openNewspaper(giftViewHolder.gift.issue)
                    } else {
                        giftViewHolder.showProgress()

                        // The subscription is kept in the holder's subscriptions.
                        // OpenIssueRunnable receives a successful result, and CallbackConsumer
                        // receives any error.
                        giftViewHolder.subscriptions.add(GiftAllocations.allocateGift(
                            giftViewHolder.gift.campaignId,
                            giftViewHolder.gift.issue.name
                        ).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(OpenIssueRunnable(giftViewHolder), CallbackConsumer(2, giftViewHolder))
                        )
                    }
                } else {
                    // A claimed gift opens its issue directly. A null issue or missing listener
                    // ends the click with no action.
                    giftViewHolder.listener?.openNewspaper(giftViewHolder.gift.issue ?: return)
                }
            }
        }
    }
}
