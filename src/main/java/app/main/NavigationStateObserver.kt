/*
 * Reacts to each navigation state the Main activity observes; a null state is ignored.
 * Authorization and Loading put the root fragment into its idle or loading look, and GDPR shows a
 * consent dialog over it, all three only when that root is a SplashFragment2. Closed ends startup:
 * it sets up the navigation bar, shows the main content, resets the dialog router, handles the
 * launch intent and reports startup complete, in that order.
 */
package app.main

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.articledetails.ArticleDetailsFragment
import app.library.CancelListener
import app.library.DialogOrSearchClickListener
import app.library.SplashFragment2
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.Main
import androidx.core.content.ContextCompat
import splash.SplashState as NavigationState

class NavigationStateObserver(private val activity: Main) : Observer<NavigationState?> {
    override fun onChanged(state: NavigationState?) {
        state?.let {
            when (it) {
                NavigationState.Authorization -> {
                    (activity.getRootFragment() as? SplashFragment2)?.let {
                        it.showIdleState()
                    }
                }

                NavigationState.Closed -> {
                    // When the navigation bar is disabled, its container leaves the layout and the
                    // content container's bottom margin becomes 0, so no space is kept below the
                    // content.
                    if (activity.navigationBarController.value.isEnabled()) {
                        activity.navigationBarContainer.visibility = View.VISIBLE
                    } else {
                        activity.navigationBarContainer.visibility = View.GONE
                        (activity.findViewById<View>(R.id.fragment_container_view)
                            .layoutParams as ViewGroup.MarginLayoutParams)
                            .bottomMargin = 0
                    }

                    val forDeletion: MutableList<Fragment> = mutableListOf()
                    activity.dialogRouterFragment.also { dialogRouter ->
                        with(dialogRouter) {
                            if (getFragmentCount() > 0) {
                                val last = getFragments()[getFragmentCount() - 1]
                                if (last is ArticleDetailsFragment) forDeletion.add(last)
                            }
                        }
                    }

                    activity.showMainContent()

                    // If the dialog router is active its stack is cleared; otherwise the root
                    // fragment, when there is one, becomes its root.
                    if (activity.isDialogRouterActive()) activity.dialogRouterFragment.clear()
                    else activity.getRootFragment()?.let {
                        activity.dialogRouterFragment.setRoot(it)
                    }

                    // The launch intent is handled only after main content is shown and the dialog
                    // router is reset, and before startup is reported complete.
                    activity.handleIntent(activity.intent)
                    activity.onStartupComplete()
                }

                NavigationState.Loading -> {
                    (activity.getRootFragment() as? SplashFragment2)?.showLoadingState()
                }

                NavigationState.GDPR -> {
                    (activity.getRootFragment() as? SplashFragment2)?.run {

                        // Inflated without a parent, since the dialog takes the layout as its
                        // content view through setView.
                        val layout = LayoutInflater.from(requireActivity())
                            .inflate(R.layout.gdpr_consent_dialog, null)

                        val consentMessage = layout.findViewById<TextView>(R.id.consent_dialog_content)

                        if (settings.features.tintToolbarLogo) {
                            layout.findViewById<ImageView>(R.id.iv_consent_logo).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
                        }

                        // Without LinkMovementMethod, links from Html.fromHtml would be drawn but
                        // would not respond to taps.
                        consentMessage.movementMethod = LinkMovementMethod.getInstance()

                        @Suppress("DEPRECATION")
                        consentMessage.text = Html.fromHtml(getString(R.string.gdpr_banner_content))

                        // Back presses and outside touches cannot cancel this dialog, so it stays
                        // until dismissed from code; show() returns the dialog the OK button's
                        // listener is given below.
                        val dialog = AlertDialog.Builder(requireActivity())
                            .setTitle(null)
                            .setView(layout)
                            .setCancelable(false)
                            .setOnCancelListener(CancelListener(this))
                            .show()

                        layout.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener(DialogOrSearchClickListener(0, this, dialog))

                    }
                }
            }
        }
    }
}
