/*
 * Turns registration states from a flow into UI work on the registration fragment while its
 * lifecycle is resumed. A Failed state carrying an error hides the progress dialog and shows the
 * error in an alert. A Failed state without one starts service authorization with the entered
 * email and password, and Idle does nothing.
 */
package registration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class RegistrationStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<RegistrationState>,
    private val fragment: RegistrationFragment
) {

    suspend fun collectWhenResumed() {
        // repeatOnLifecycle starts collecting each time the owner reaches RESUMED, cancels it when
        // the owner drops below, and suspends until the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // collectLatest cancels the handling of a state still in progress when a newer one
            // arrives.
            stateFlow.collectLatest { state ->
                when (state) {
                    is RegistrationState.Failed -> {

                        val exception = state.error
                        if (exception != null) {

                            fragment.hideProgressDialog()

                            val message = exception.localizedMessage
                            val title = fragment.getString(R.string.error_dialog_title)
                            fragment.showAlertDialog(title, message, null)
                        } else {
                            // initiate authorization
                            AppComponent3.current().navigationController.createActivityHelper(fragment.requireActivity()).also {
                                it.resultListener = AuthorizationCallback(fragment)
                                it.dismissCallback = BiFunctionAdapter(fragment)

                                // Email and password come from the values onSignUp stored in
                                // registrationLayouts; the last two arguments come from the view
                                // model's pendingParams.
                                fragment.registrationLayouts?.let { data ->
                                    it.authorizeService(
                                        data[R.id.user_email].value, data[R.id.user_pwd].value,
                                        fragment.viewModel.pendingParams.value, fragment.viewModel.pendingParams.confirmValue
                                    )
                                }
                            }
                        }
                    }
                    RegistrationState.Idle -> Unit
                }
            }
        }
    }
}
