/*
 * A Runnable with two deferred jobs. Index 0 removes item2 through a SubscriptionsViewModel. Any
 * other index sets a notifications switch to the repository's running state.
 */
package app.subscriptions

import app.ixnotor.IxnoTorSubscription
import settings.SettingsFragment
import settings.view.SettingsNotificationsBinding

// index selects which action runs on item and item2
class DeferredActionRunnable(val index: Int, val item: Any, val item2: Any) : Runnable {
    /**
     * item and item2 must be the types that the index expects, or the casts throw
     * ClassCastException.
     */
    override fun run() {
        when(index) {
            0 -> { (item as SubscriptionsViewModel).removeSubscription(item2 as IxnoTorSubscription) }
            else -> {
                (item as SettingsNotificationsBinding).itemLocation.setCheckedSilently((item2 as SettingsFragment).settingsViewModel.mirovikRepository.isRunning())
            }
        }
    }
}
