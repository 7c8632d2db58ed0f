/*
 * Turns a loaded list of bundle payment options into what the screen shows. If the list comes back
 * empty, it shows an account-status dialog on the host activity and closes the fragment as
 * cancelled. Otherwise it fills the options RecyclerView and updates the loading-status view. The
 * dialog offers sign-in and sign-up buttons only when login is not hidden and the current service
 * has no registered user. These buttons are gated by the SDK mode and feature flags. Buttons are
 * created once and reused on later emissions.
 */
package app.bundles.payment

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.bundle.ui.BundleListAdapter
import app.bundle.ui.BundleButtonBinder
import app.core.Resource
import app.gallery.ServiceCursorHelper
import app.logging.showStatusOrEmpty
import app.bundle.BundlePaymentOption
import com.evsanor.nationalpost.android.R

class BundleListResultHandler(private val fragment: BundlePaymentOptionsFragment) : (Resource<List<BundlePaymentOption<*>>>?) -> Unit {

    override fun invoke(resource: Resource<List<BundlePaymentOption<*>>>?) {
        // A null emission is ignored. A resource whose data is null is not treated as empty and
        // falls through to the list branch.
        resource ?: return

        val host = this.fragment
        if (resource.data?.isEmpty() == true) {
            val message = host.run {
                // The edition name is substituted into the authorization text's format
                // placeholder.
                val name = getString(R.string.smart_edition_name)
                getString(R.string.authorization_text).format(name)
            }
            AlertDialog.Builder(host.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(host.getString(R.string.account_status))
                    .setMessage(message)
                    .setCancelable(true)
                    .setOnCancelListener(DialogCancelListener())
                    .apply {
                        val hostContext = host.requireContext()
                        val config = host.appConfiguration
                        // The current service is only looked up when login is shown; with
                        // hideLogin the value is null and unused.
                        val service = if (!config.oemBuildParams.hideLogin) ServiceCursorHelper.currentService() else null
                        // Sign-in or sign-up buttons are offered only when login is visible and
                        // there is no service or its user is not registered; every other case gets
                        // a plain cancel button.
                        if (!config.oemBuildParams.hideLogin && (service == null || !service.isRegisteredUser)) {
                            val signInAllowed = config.sdkMode.showSignIn
                            val signUpAllowed = !config.featureFlags.hideSignUp
                            // With both sign-in and sign-up allowed, the dialog gets two buttons;
                            // if neither is allowed, only a cancel button remains, so the dialog
                            // always has some way out.
                            when {
                                signInAllowed || signUpAllowed -> {
                                    if (signInAllowed) {
                                        setPositiveButton(R.string.sing_in, SignInClickListener(host, hostContext))
                                    }
                                    if (signUpAllowed) {
                                        setNegativeButton(R.string.sign_up, SignUpClickListener(host, hostContext))
                                    }
                                }
                                else -> {
                                    setNegativeButton(R.string.btn_cancel, DialogDismissAction())
                                }
                            }

                        } else {
                            setNegativeButton(R.string.btn_cancel, DialogDismissListener())
                        }
                    }
                    .create()
                    .show()
            // The dialog is built on the activity rather than the fragment, and the fragment is
            // closed as cancelled right after showing it.
            host.dismissWithResult(Activity.RESULT_CANCELED, null)
        } else {
            val bundles = resource.data
            val recyclerView = host.optionsList
            if (recyclerView != null) {
                // The existing adapter is reused so later emissions only resubmit the list instead
                // of rebuilding the binder and listener.
                var adapter = recyclerView.adapter as? BundleListAdapter
                if (adapter == null) {
                    // First presentation: create the adapter
                    adapter = BundleListAdapter(BundleButtonBinder(host.viewModel.messageLiveData.value.orEmpty()).apply {
                        listener = ListActionListener(host)
                        // The binder's helper reports to the same listener, so thumbnail and
                        // action callbacks both reach the fragment.
                        helper.callback = listener
                    })
                    adapter.submitList(bundles)
                    recyclerView.adapter = adapter
                } else {
                    // Refresh list
                    adapter.submitList(bundles)
                }
            }
            // This runs for every non-empty emission, including a null data list, so the status
            // view can show loading or error states or the empty-result text.
            host.loadingStatusView?.let {
                resource.showStatusOrEmpty(it, null, host.getString(R.string.bundle_empty_result))
            }
        }
    }
}
