/*
 * Turns each effect from the social-link flow into fragment actions: navigation, dialogs, progress
 * display, social sign-in and photo handling. observe suspends and must run in a coroutine. It
 * collects only while the lifecycle owner is at least RESUMED, so effects are handled only while
 * the screen is in front. handleEffect is one when block over the effect types, matching data
 * effects by type and singleton effects by identity.
 */
package account

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseController
import app.dialog.IxnotorFragment
import app.oauth.OAuthDialog
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.flow.Flow

class ViewModelObserver(private val lifecycleOwner: LifecycleOwner, private val stateFlow: Flow<SocialLinkEffect>, private val fragment: AccountDetailsFragment) {

    suspend fun observe() {
        // repeatOnLifecycle returns only once the lifecycle is destroyed, and each time the screen
        // resumes it runs a new collect on the same flow.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collect { handleEffect(it) }
        }
    }

    private fun handleEffect(effect: SocialLinkEffect) {
        when (effect) {
            is SocialLinkEffect.RetryEffect -> {
                val needShowToolbar = fragment.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
                // With a modal toolbar the fragment's own router is used; without one the code
                // climbs to the enclosing BaseController's router, and the result may be null.
                val routerFragment = if (needShowToolbar) {
                        fragment.routerFragment
                    } else {
                        (fragment.routerFragment?.parentFragment as? BaseController)?.routerFragment
                    }
                fragment.pageController.openLoginPage(routerFragment, bundleOf("hideToolbar" to needShowToolbar), true)
            }

            is SocialLinkEffect.ErrorEffect -> {
                fragment.hideProgressDialog()
                // Only a non-null error is shown, so a null error just hides the progress dialog.
                effect.error?.let(fragment::showErrorAlertDialog)
            }
            is SocialLinkEffect.OpenAuthEffect -> OAuthDialog(fragment.requireActivity(), effect.uri, MessageCallback(fragment)).show()
            is SocialLinkEffect.LoadingEffect -> if (effect.isLoading) fragment.showProgressDialog() else fragment.hideProgressDialog()
            is SocialLinkEffect.RefreshLinksEffect -> {
                fragment.hideProgressDialog()
                (fragment.parentFragment as AccountDetailsFragment.AccountDetailsCallbacks?)?.dismissAccount()
            }

            is SocialLinkEffect.OnSocialSignIn -> effect.provider.startSignIn(fragment.requireActivity(), effect.service, true, null, AuthCallback(fragment))
            is SocialLinkEffect.ShowLinkSocialPopUp -> fragment.showUnlinkMenu(effect.provider, effect.title ?: fragment.getString(R.string.manage), effect.url)
            is SocialLinkEffect.ShowUnlinkSocialPopUp -> fragment.showUnlinkMenu(effect.provider, effect.provider.title, null)
            is SocialLinkEffect.OpenIxnoTorEffect -> {
                val needShowToolbar = fragment.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
                // The router is chosen the same way as for RetryEffect.
                val routerFragment = if (needShowToolbar)
                    fragment.routerFragment
               else
                   (fragment.routerFragment?.parentFragment as? BaseController)?.routerFragment

                val ixnotorFragment = IxnotorFragment()
                ixnotorFragment.arguments = bundleOf("service_id" to effect.serviceId, "hideToolbar" to needShowToolbar)
                // If no router resolves, the new fragment is created but never shown.
                routerFragment?.navigateTo(ixnotorFragment)
            }

            SocialLinkEffect.CloseEffect -> {
                fragment.findChildFragment()?.reloadAccounts()
            }

            SocialLinkEffect.ReloadEffect -> fragment.findChildFragment()?.close()
            SocialLinkEffect.ShowProfileEffect -> fragment.activityResultHandler?.showPickMenu()
            SocialLinkEffect.DismissPopUpEffect -> fragment.activityResultHandler?.takePhoto()
        }
    }

}
