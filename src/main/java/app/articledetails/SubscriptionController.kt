/*
 * Base controller that, from construction, listens for LibraryItemEvent on the shared relay and
 * handles each event on the main thread. For each item it reads the cid and issue date, removes
 * the item, then downloads and opens that issue through OpenNewspaperHelper using the hosting
 * activity.
 */
package app.articledetails

import app.events.LibraryItemEvent
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionConsumer
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import reactive.ValueRelay
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class SubscriptionController : BaseController() {
    /**
     * Constructor of [SubscriptionController].
     *
     * Init subscribing on [ValueRelay] [LibraryItemEvent]
     *
     * @see BaseController
     * @see OpenIssueController
     */
    init {
        subscription.add(
            ValueRelay.DEFAULT
                .flowOf(LibraryItemEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FunctionConsumer(1) {
                        with ((it as LibraryItemEvent).item) {
                            // Both values are read before removeItem, and these copies build the
                            // NewspaperInfo for the open request.
                            val cid = this.cid
                            val issueDate = this.issueDate
                            this.removeItem()

                            // activityAsBase throws when the controller is detached or hosted by
                            // another activity type; the subscription sits in subscription, so
                            // onDestroyView clears it.
                            OpenNewspaperHelper.downloadAndOpen(
                                activityAsBase,
                                OpenIssueController.OpenOptions(
                                    NewspaperInfo.create(cid, issueDate)
                                ),
                                null
                            )
                        }
                    }
                )
        )
    }

}
