/*
 * Drives the authorization screen from a stream of provider events and handles each one against
 * the shared AuthorizationFragment. Collection runs only while the lifecycle owner is resumed. An
 * idle event closes the screen with a toast. A provided option map rebuilds the social sign-in
 * buttons and the heading texts. A service change either starts sign-in with the chosen provider
 * or shows an error dialog. collect must be called from a coroutine, because it suspends until the
 * owner's lifecycle is destroyed.
 */
package app.authorization

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.authorization.SocialProviderEvent.OnServiceChanged
import app.authorization.SocialProviderEvent.ProviderEventIdle
import app.authorization.SocialProviderEvent.SocialOptionProvided
import app.onboarding4.EmailAuthProvider
import app.support.hide
import app.support.show
import com.evsanor.nationalpost.android.R
import databinding.AuthorizationSocialRoundButtonBinding
import dimens.DeviceUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class AuthorizationCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<SocialProviderEvent>,
    private val fragment: AuthorizationFragment
) {
    /**
     * collectLatest drops the handling of an older event if a newer one arrives before that
     * handling finishes.
     */
    suspend fun collect() {
        // Collection stops when the owner drops below RESUMED and starts a fresh collect when it
        // resumes, so, depending on the flow, events may be handled again after each resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { state ->
                when (state) {
                    ProviderEventIdle -> {
                        // The idle event means no provider can be added, so the user is told and
                        // the fragment is finished.
                        Toast.makeText(fragment.activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
                        fragment.finish()
                    }

                    is SocialOptionProvided -> {
                        val providerMap = state.map

                        // Buttons left from an earlier event are cleared first, so repeated events
                        // don't stack duplicate buttons.
                        fragment.binding.authorizationOnboarding.contentLayout.removeAllViews()
                        // An empty map skips onboarding, but the message and title texts below are
                        // still set.
                        if (providerMap.isEmpty()) {
                            fragment.skipOnboarding()
                        } else {
                            val contentLayout = fragment.binding.authorizationOnboarding.contentLayout
                            // The primary providers come first, so the first entries in values
                            // get the full-width buttons.
                            val values = providerMap.values.toList().sortedByDescending { it.isPrimary }

                            // Up to three providers each get a full button through
                            // addSocialButton. With more, the first two get full buttons, a text
                            // view goes before the third, and the rest become round buttons in one
                            // row. For example, five providers give two full buttons, the text,
                            // and a row of three round buttons, each a third of the width.
                            if (values.size <= 3) {
                                // Few social buttons: add each one directly to the content layout
                                for (provider in values) {
                                    fragment.addSocialButton(provider, fragment.requireContext(), contentLayout)
                                }
                            } else {
                                // Show a row of round social buttons
                                val container = LinearLayout(fragment.requireContext()).apply {
                                    // Children may draw beyond the row's bounds or padding without
                                    // being cut off.
                                    clipChildren = false
                                    clipToPadding = false
                                    orientation = LinearLayout.HORIZONTAL
                                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                }
                                // The circle diameter is 64dp converted to pixels for this device.
                                val size = DeviceUtils.dpToPx(64)
                                for ((index, provider) in values.withIndex()) {

                                    // Indices 0 and 1 keep the full-width style, as in the
                                    // short-list case.
                                    if (index < 2) {
                                        fragment.addSocialButton(provider, fragment.requireContext(), contentLayout)
                                    } else {
                                        val layoutInflater =
                                            LayoutInflater.from(contentLayout.context)

                                        // The text layout is added once, just before the third
                                        // provider, and into contentLayout rather than the row, so
                                        // it sits between the full buttons and the round row.
                                        if (index == 2) {
                                            layoutInflater.inflate(
                                                R.layout.authorization_text, contentLayout, false
                                            ).run {
                                                contentLayout.addView(this)
                                            }
                                        }


                                        AuthorizationSocialRoundButtonBinding.inflate(
                                            fragment.layoutInflater,
                                            container,
                                            false
                                        ).apply {
                                            authorizationSocialRoundButtonText.text = provider.title
                                            // Zero width with weight 1 makes all round buttons
                                            // share the row width equally.
                                            root.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                                weight = 1f
                                            }

                                            // Only a positive size gives the oval a fixed square
                                            // size, centred, which makes it a circle.
                                            if (size > 0) { // show a circle
                                                authorizationSocialRoundButtonOvalButton.layoutParams =
                                                    LinearLayout.LayoutParams(size, size).apply {
                                                        this.gravity = Gravity.CENTER
                                                    }
                                            }

                                            authorizationSocialRoundButtonOvalButton.contentDescription =
                                                provider.getContentDescription(fragment.requireContext())
                                            authorizationSocialRoundButtonOvalButton.setImageResource(provider.iconRes)
                                            authorizationSocialRoundButtonOvalButton.setColor(ContextCompat.getColor(fragment.requireContext(), provider.backgroundColor))
                                            authorizationSocialRoundButtonOvalButton.setBorderColor(ContextCompat.getColor(fragment.requireContext(), provider.borderColor))
                                            // Each round button's listener is bound to its own
                                            // provider.
                                            authorizationSocialRoundButtonOvalButton.setOnClickListener(
                                                ProviderClickListenerAlt(
                                                    fragment, provider
                                                )
                                            )
                                            container.addView(root)
                                        }
                                    }
                                }
                                // The row is added after the loop, so it lands below the separator
                                // text.
                                contentLayout.addView(container)
                            }
                        }

                        // Show messages and trigger layout update
                        fragment.binding.authorizationOnboarding.apply {
                            messageText.apply {
                                setText(resources.getString(R.string.sign_in))
                                gravity = Gravity.NO_GRAVITY
                                show()
                            }

                            // The caption defaults to sign_in_caption and is swapped for the
                            // humanised text only when onboarding is enabled and the experiment
                            // variant is 1.
                            var text = fragment.resources.getString(R.string.sign_in_caption)
                            if (fragment.viewModel.onboardingEnabled) {
                                if (fragment.viewModel.appConfiguration.experimentSettings.signInTextsVariant == 1) {
                                    text = fragment.resources.getString(R.string.onboarding_authorization_sign_in_or_create_humanised)
                                }
                            }

                            titleText.apply {
                                visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                                setText(text)
                                show()
                            }

                            fragment.authorizationForm.titleText.apply {
                                // The form's own title is hidden when it holds no text and shown
                                // otherwise.
                                visibility = if (this.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                            onboardingAuthorizationProgress.hide()
                        }
                        // Posting runs LayoutRunnable on a later pass of the main thread queue,
                        // after the views just added are part of the hierarchy.
                        fragment.binding.footer.post(LayoutRunnable(fragment))
                    }

                    is OnServiceChanged -> {
                        val provider = state.provider

                        // The progress dialog is hidden in both outcomes below.
                        fragment.hideProgressDialog()
                        if (provider != null) {
                            fragment.signInWith(provider)
                        } else {
                            // With no provider, the error alert appears only if the fragment still
                            // has an activity that is not finishing; otherwise nothing is shown.
                            fragment.activity?.takeIf { !it.isFinishing }
                                ?.let { activity ->
                                    fragment.userNotification.createSimpleAlertDialog(
                                        activity,
                                        title = activity.getString(R.string.error_dialog_title),
                                        message = activity.getString(R.string.error_user_authorization)
                                    ).show()
                                }
                        }
                    }
                }
            }
        }
    }
}
