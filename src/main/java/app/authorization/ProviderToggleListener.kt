/*
 * Completes a provider enable or disable request once the authorization manager reports back.
 * Depending on the enabled flag fixed at construction, it enables or disables the provider in the
 * repository. It then hides progress and finishes the fragment with RESULT_OK and that flag.
 */
package app.authorization

import android.app.Activity
import app.handlers.AuthorizationManager2
import app.oauth.AccountProvider
import com.evsanor.pressreader.android.core.Service

class ProviderToggleListener(
    private val enabled: Boolean,
    private val fragment: AuthorizationFragment,
    private val provider: AccountProvider,
    private val service: Service
) : AuthorizationManager2.ResultListener {

    /**
     * The reported service and status are not read; disabling uses the service given at
     * construction, and the result code is RESULT_OK either way.
     */
    override fun onResult(service: Service?, status: Boolean) {
        when {
            enabled -> {
                fragment.viewModel.providerRepository.enableProvider(provider.id)
            }
            !enabled -> {
                fragment.viewModel.providerRepository.disableProvider(this.service, provider.id)
            }
        }

        fragment.hideProgressDialog()
        fragment.finishWithResult(Activity.RESULT_OK, enabled)
    }
}
