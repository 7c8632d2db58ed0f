/*
 * An Rx completion action that drops the given subscription, matched by id, from the view model's
 * current list and then clears the loading flag.
 */
package app.subscriptions

import app.ixnotor.IxnoTorSubscription
import io.reactivex.functions.Action

class RemoveSubscriptionRunnable(val viewModel: SubscriptionsViewModel, val subscription: IxnoTorSubscription) : Action {
    override fun run() {
        val oldValue = viewModel.subscriptions.value
        val oldList = oldValue?.data
        var newList: MutableList<IxnoTorSubscription>? = null

        // With no current resource or no data, newList stays null and mapData receives null.
        if (oldValue != null && oldList != null) {

            newList = mutableListOf<IxnoTorSubscription>()

            // Every entry that shares the removed id is dropped, e.g. [A(1), B(2), C(1)] minus id
            // 1 leaves [B(2)].
            for (s in oldList) {
                if (s.id != subscription.id) {
                    newList.add(s)
                }
            }
        }
        viewModel.subscriptions.value = viewModel.subscriptions.value?.mapData(newList)

        viewModel.loading.value = false
    }
}
