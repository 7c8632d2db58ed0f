/*
 * Delivers the accounts menu's one-off events to the UI while the lifecycle owner is resumed.
 * collect suspends for as long as the owner's lifecycle lasts. For each event it finds the host
 * two fragment levels up and either syncs the host's selected service or opens the authorization
 * or payment options screen through the app's navigation router.
 */
package accountsmenu

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppComponent3
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class ViewModelEventCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<AccountsEvent>,
    private val fragment: AccountsMenuFragment
) {

    suspend fun collect() {
        // Collection stops when the owner drops below RESUMED and starts again on each return.
        // collectLatest cancels an unfinished handler when a newer event arrives.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The host is looked up again for each event, as the parent's parent fragment. If it
            // is absent or not a Host, selection events do nothing.
            flow.collectLatest { event ->
                val host =
                    fragment.parentFragment?.parentFragment as? AccountsMenuFragment.Host
                when (event) {
                    is AccountsEvent.OnSelectedServiceUpdate -> {
                        // selectService is skipped when the host already holds that service.
                        if (host?.getSelectedService() != event.service) {
                            host?.selectService(event.service)
                        }
                    }

                    is AccountsEvent.OnAuthRequired -> {
                        with(AppComponent3.current().navigationRouter()) {
                            // The bundle carries the view model's registered-user flag and a fixed
                            // toLocalStore flag; -1 is passed to the router as given.
                            showAuthorizationWithCallback(fragment.dialogRouter,
                                Bundle().apply {
                                    putBoolean(
                                        "is_skipping_to_email_login",
                                        event.iaUserRegistered,
                                    )
                                    putBoolean("toLocalStore", true)
                                }, -1)
                        }
                    }

                    AccountsEvent.OnResume -> {
                        with(AppComponent3.current().navigationRouter()) {
                            openPaymentOptions(
                                fragment.dialogRouter,
                                Bundle().apply {
                                    putBoolean("is_long", true)
                                })
                        }
                    }
                }
            }
        }
    }

}
