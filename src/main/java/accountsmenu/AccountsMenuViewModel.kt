/*
 * Turns menu actions into a services view state and one-off events for the accounts menu.
 * LoadAccounts works out the trial card and sign-in flags and pushes them, with the picked
 * service, into the shared AccountItemListMapper. It then publishes the converted service list as
 * state and, when a service was picked, emits a selection event. Reload and Cancel only emit
 * events, and Cancel also logs a trial card action. The mapper's fields are written before convert
 * runs, so each conversion sees the values from the same load.
 */
package accountsmenu

import account.ui.AccountItemListMapper
import analytics3.AnalyticsTracker.CardAction
import analytics3.AnalyticsTracker.CardType
import analytics3.AnalyticsTracker.HomeTab
import analytics3.CompositeAnalyticsTracker
import app.base.BaseViewModel
import app.catalog3.ServiceSubscriptions
import app.core.NetworkUtils
import app.core.ServiceReachability
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache

class AccountsMenuViewModel(
    private val accountPmMapper: AccountItemListMapper,
    private val userSettings: SettingsStore,
    private val serviceManager: ServiceCache,
    private val subscriptionRepository: ServiceSubscriptions,
    private val serviceReachability: ServiceReachability,
    private val analyticsTracker: CompositeAnalyticsTracker,
) : BaseViewModel<MenuAction, ServicesEvent, AccountsEvent>() {


    /**
     * While false, each LoadAccounts picks a service to select; when true, loads leave the
     * selection null and emit no selection event.
     */
    var trialChecked = false

    override fun handleAction(event: MenuAction) {
        when (event) {
            is MenuAction.LoadAccounts -> {

                val shouldHandleTrials = !trialChecked

                // The event's service is kept unless resetSelected is true. A reset or a null
                // service falls back to the first cached service, and an empty list gives null.
                val selectedService: Service? = if (shouldHandleTrials) {
                    event.service.takeIf {
                        !event.resetSelected
                    } ?: serviceManager.getServiceList().firstOrNull()
                } else {
                    null
                }

                // All three must hold: the stored is_trial_available flag (true when unset), a
                // fallback subscription that is not lapsed, and a trial-eligible fallback with no
                // offline services. A missing fallback, subject or data counts as not lapsed, but
                // a missing fallback still fails the third check. Example: a lapsed subscription
                // hides the card even when the service is eligible.
                val isEligibleForTrial =
                    userSettings.statePrefs.getBoolean("is_trial_available", true) &&
                            (serviceManager.fallbackService?.let {
                                subscriptionRepository.serviceSubjects[it]?.value?.data?.lapsed
                            } ?: false).not() &&
                            serviceManager.fallbackService?.let {
                                it.trialEligibility?.eligible == true &&
                                        serviceManager.getOfflineServices().isEmpty()
                            } ?: false

                // Presented is logged on every load that shows the card, so repeated loads log it
                // again.
                if (isEligibleForTrial) {
                    analyticsTracker.onCardAction(
                        CardType.PremiumTrial,
                        CardAction.Presented,
                        HomeTab.Accounts
                    )
                }

                // Sign-in shows only when the device has a network but reachability reports
                // offline and no direct route is reachable.
                val showSignIn =
                    NetworkUtils.isNetworkConnected() && serviceReachability.isOffline() && !serviceReachability.hasReachableDirect()

                accountPmMapper.apply {
                    this.showSignIn = showSignIn
                    this.showAddAccount = isEligibleForTrial
                    this.selectedService = selectedService
                    this.signedIn = serviceManager.hasOnlineRegisteredUser()
                }

                // convert runs after the apply block, so it reads this load's flags and selection.
                val serviceListViewState = accountPmMapper.convert(
                    serviceManager.getServiceList()
                )

                setState(ServicesEvent.ServicesLoaded(serviceListViewState))

                // The selection effect follows the new state and is sent only when a service was
                // picked.
                selectedService?.let {
                    setEffect(AccountsEvent.OnSelectedServiceUpdate(it))
                }
            }

            MenuAction.Reload -> {
                val fallbackService = serviceManager.fallbackService
                // The flag is true only for an existing fallback service whose user is registered;
                // the collector passes it on as is_skipping_to_email_login.
                setEffect(
                    AccountsEvent.OnAuthRequired(
                        serviceManager.fallbackService != null &&
                                fallbackService?.isRegisteredUser == true
                    )
                )
            }

            // Cancel logs Proceed and then emits OnResume, which the collector turns into the
            // payment options screen.
            MenuAction.Cancel -> {
                analyticsTracker.onCardAction(
                    CardType.PremiumTrial,
                    CardAction.Proceed,
                    HomeTab.Accounts
                )
                setEffect(AccountsEvent.OnResume)
            }
        }
    }

    /**
     * The state stays cleared until the first LoadAccounts replaces it.
     */
    override fun createInitialState(): ServicesEvent {
        return ServicesEvent.ServicesCleared
    }

}
