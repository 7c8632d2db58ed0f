/*
 * Runs after the DELETE succeeds. It records the opt-in as true, deauthorizes the selected
 * service, and requests the default service when the store has no fallback.
 */
package accounts


import io.reactivex.functions.Action

class ServiceSyncRunner(
    private val owner: AccountPresenter
) : Action {

    override fun run() {
        val self = owner
        val composite = self.analyticsTracker
        composite.onOptInChanged(true)

        val selectedService = self.service

        if (selectedService != null) {
            // For example, a service that is not entitled is deauthorized with removePending set
            // to true.
            val removePending = !selectedService.entitled
            val deviceAuthManager = self.deviceAuthManager

            deviceAuthManager.deauthorize(selectedService, removePending)

            val accountStore = self.accountStore
            if (accountStore.fallbackService == null) {
                // Called only for its effect on the auth manager; the return value is not used.
                deviceAuthManager.getDefaultService()
            }
        }
    }
}
