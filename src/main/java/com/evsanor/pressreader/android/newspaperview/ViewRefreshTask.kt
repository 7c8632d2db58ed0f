/*
 * Runs as an RxJava Action whose work depends on kind: 0 asks a BaseRenderView target to redraw
 * from any thread. Any other kind fills in an IssuePresenter's order state: the service result,
 * autoDownload set when the primary title is subscribed, and whether supplements are included.
 */
package com.evsanor.pressreader.android.newspaperview

import catalog.xml.SubscriptionManager
import com.evsanor.pressreader.android.ui.IssuePresenter
import io.reactivex.functions.Action
import app.api.SubscriptionApi

class ViewRefreshTask(private val kind: Int, private val target: Any) : Action {

    override fun run() {
        when(kind) {
            0 -> (target as BaseRenderView).postInvalidate()
            else -> {
                // Resolve the subscription info if it is not set yet
                val request = (target as IssuePresenter).state2
                val state = request.mOrderState
                if (state.serviceResult == null) {
                    // The service's billing info is used when present, otherwise the status is
                    // fetched; service must be non-null.
                    state.serviceResult = state.service!!.billingInfo ?: SubscriptionApi.fetchSubscriptionStatus(state.service)
                }

                val s = request.mOrderState
                val isPrimarySubscribed = SubscriptionManager.findSubscription(s.service, s.cid) != null
                s.autoDownload = isPrimarySubscribed

                if (!request.mSelectedNewspaper.isSupplement() && request.mSupplements.isNotEmpty()) {
                    var state = request.mOrderState
                    // includeSupplements stays true only when every supplement has a subscription;
                    // the first one without ends the loop.
                    state.includeSupplements = true
                    for (newspaper in request.mSupplements) {
                        state.includeSupplements = state.includeSupplements && SubscriptionManager.findSubscription(state.service, newspaper.cid) != null
                        if (!state.includeSupplements) break
                    }
                }
            }
        }
    }
}
