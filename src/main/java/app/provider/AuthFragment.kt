/*
 * Runs a sign-in from a dialog fragment with an empty view. onAttach resolves the view model
 * factory, the navigation router and the authorization helper. onViewCreated takes the fallback
 * service and the first "signIn" provider and starts its sign-in. An auth key from that sign-in
 * goes to the helper, with progress, result and dismiss listeners attached first. Success, error,
 * cancellation and dismissal all hide the progress dialog and finish.
 */
package app.provider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseDialogFragment
import app.context.NavigationRouter
import app.di3.AppInitializer
import app.handlers.AuthorizationManager2
import app.oauth.AccountProvider
import com.evsanor.pressreader.android.core.Service
import logging.Logger2
import dagger.internal.Preconditions

class AuthFragment: BaseDialogFragment() {
    companion object {
        const val DEFAULT_CODE = 0
    }
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var navigationController: NavigationRouter
    lateinit var checker: AuthorizationManager2
    /**
     * The factory lambda reads viewModelProvider on first access, so viewModel must not be touched
     * before onAttach assigns it.
     */
    val viewModel by viewModels<AuthViewModel> { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val globalComponent = AppInitializer.instance?.appComponent
        if (globalComponent != null){
            viewModelProvider = globalComponent.localeProvider.get()
            val navigationRouter = globalComponent.coreComponent.navigationController()
            Preconditions.checkNotNullFromComponent(navigationRouter)
            navigationController = navigationRouter
        }

        // Depends on navigationController having been assigned from the global component above.
        checker = navigationController.createActivityHelper(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty FrameLayout: the provider's sign-in screen and the progress dialog give all
        // visible feedback.
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a fallback service it returns before sign-in starts, and nothing here finishes
        // the fragment.
        val service = viewModel.serviceManager.getFallbackService() ?: return
        // Only the first value of the "signIn" provider map is used; with none, no sign-in starts.
        val provider = viewModel.clientConfigRepository.getProvidersForSection("signIn").values.firstOrNull()
        if (provider != null){
            // The third argument is true only when the service is not a device account.
            val event = provider.startSignIn(requireActivity(), service, !service.isDeviceAccount, null, object : AccountProvider.CancellableAuthCallback{
                override fun onError(message: String) {
                    this@AuthFragment.onError()
                }

                override fun onResult(authKey: String, flag: Boolean) {
                    // All three listeners are set before authorizeWithActivation so that progress,
                    // result and dismissal reach this fragment.
                    checker.progressListener = object : AuthorizationManager2.ProgressListener{
                        override fun onStart() {
                            showDefaultProgressDialog(this@AuthFragment, 2)

                        }

                        override fun onEnd() {
                            hideProgressDialog()
                        }
                    }
                    checker.resultListener = AuthCallbackAdapter(this@AuthFragment)
                    checker.dismissCallback = DismissCallback(this@AuthFragment)
                    Logger2.log("authorizeByAuthKey is called")
                    checker.authorizeWithActivation(authKey, viewModel.generalInfo.model)
                }

                override fun onCancelled() {
                    this@AuthFragment.onError()
                }

            })
            // A non-null event returned by startSignIn is added to eventBus.
            event?.let { eventBus.add(it) }
        }

    }
    /**
     * Reached through AuthCallbackAdapter.onResult; it reports the fallback service, when present,
     * to analytics with an empty string before closing.
     */
    internal fun onSuccess(service: Service, isSuccess: Boolean){
        val fallbackService = viewModel.serviceManager.getFallbackService()
        if (fallbackService != null) {
            viewModel.analyticsTracker.onServiceInvoked(fallbackService, "")
        }
        hideProgressDialog()
        finish()
    }

    /**
     * Shared by provider errors, cancellation and DismissCallback.
     */
    internal fun onError(){
        hideProgressDialog()
        finish()
    }

}
