/*
 * Routes a reactive result to one of two handlers, picked by kind. Kind 0 takes a
 * GetIssuesResponse for an OrderHelper. After a pending store purchase, it makes sure the order
 * has a service, then posts a ServiceUpdatedEvent if the current service's cached subscription
 * state holds the purchased sku. Any other kind takes a vote result for a CommentsThreadView and
 * refreshes its first row.
 */
package app.core

import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import reactive.ValueRelay
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import app.events.ServiceEvent as ServiceUpdatedEvent
import java.util.ArrayList

class ResultDispatcher(val kind: Int, val target: Any) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val this0 = target as OrderHelper
                val it = t as GetIssuesResponse
                // Without a pending purchase result there is nothing to reconcile, and the
                // response is ignored.
                if (this0.pendingResult != null) {
                    val request = this0.orderState
                    if (request.service == null) {
                        val n = this0.storage.findNewspaper(null, request.cid)
                        // A title with exactly one service passes that service as the choice;
                        // otherwise null lets selectServiceForIssue decide.
                        val firstIssueInSeries = if (n.services.size == 1) n.services[0] as Service else null
                        OrderHelper.selectServiceForIssue(n, firstIssueInSeries, ArrayList(), request)
                    }

                    val service = AppComponent3.current().serviceManager.getCurrentService()
                    val states = this0.resourceProvider
                    var navItem: Resource<*>? = null
                    if (service != null) {
                        // Reads the latest cached Resource for the current service without
                        // subscribing. A missing subject or an empty value leaves navItem null.
                        val subject = states.serviceSubjects[service] as BehaviorSubject<*>?
                        if (subject != null) {
                            navItem = subject.value as Resource<*>?
                        }
                    }

                    if (navItem != null) {
                        val navItemData = navItem.data as SubscriptionState?
                        if (navItemData != null) {
                            val sku = navItemData.sku
                            // The event fires only when the stored subscription sku equals the sku
                            // just purchased.
                            if (sku != null && sku == this0.pendingResult!!.sku) {
                                ValueRelay.instance.post(ServiceUpdatedEvent(request.service!!))
                            }
                        }
                    }
                }
            }

            else -> {
                val this0 = target as CommentsThreadView
                // Read as [vote, like count, dislike count], so the array needs at least three
                // entries.
                val result = t as IntArray
                this0.resetVoteState()
                val adapter = this0.commentsThread
                adapter.currentVote = result[0]
                adapter.likeCount = result[1]
                adapter.hateCount = result[2]
                val adapter1 = this0.scrollContainer.adapter
                // Only the first row is redrawn, and only when the list has rows.
                if(adapter1 != null && adapter1.itemCount > 0) { adapter1.notifyItemChanged(0) }

            }
        }
    }

}
