/*
 * Splash screen that shows a static or a Lottie logo, picked by a feature flag, plus sign-in and
 * try-for-free buttons whose clicks, like activity results, go to the host through
 * SplashCallbacks. The Lottie logo is started or resumed in onAttach, onViewStateRestored and
 * onResume, and paused in onPause. Callers switch between showLoadingState, which swaps the
 * buttons for a progress bar, and showIdleState, which swaps them back.
 */
package app.library

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.articledetails.ActivityResultHandler
import app.articledetails.BaseController
import app.di.AppComponent3
import com.airbnb.lottie.LottieAnimationView
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

open class SplashFragment2 : BaseController(), ActivityResultHandler {
    /**
     * Plays the logo from the start when its progress is exactly 0, otherwise resumes it if
     * stopped; returns quietly when the flag is off or the view or overlay is missing, as in
     * onAttach, where the view is not created yet.
     */
    fun updateLogoAnimation() {
        if (!useLottieLogo) return
        view?.let { v ->
            v.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.let { lottie ->
                when (lottie.progress) {
                    // Each fresh start adds another no-op listener.
                    0f ->
                        if (useLottieLogo) {
                            v.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.apply {
                                addAnimatorListener(EmptyAnimatorListener())
                                playAnimation()
                            }
                        }

                    else -> if (!lottie.isAnimating) {
                        lottie.resumeAnimation()
                    }
                }
            }
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    val settings = AppComponent3.getCurrent().getAppConfiguration()
    /**
     * Copied at construction, so a fragment keeps one logo mode for its whole life.
     */
    val useLottieLogo = settings.featureFlags.useAnimatedSplashLogo

    /**
     * While null, button clicks do nothing and activity results return false.
     */
    var callbacks: SplashCallbacks? = null

    override fun onActivityResult(fragment: BaseController, requestCode: Int, intent: Intent?) =
        if (callbacks != null) callbacks!!.onFragmentResult(fragment, requestCode, intent) else false

    /**
     * This class itself calls only onTryForFree, onSignIn and onFragmentResult.
     */
    interface SplashCallbacks {
        fun onSplashShown()
        fun onTryForFree()
        fun onSignIn()
        fun onFragmentResult(fragment: BaseController, requestCode: Int, intent: Intent?): Boolean
        fun onSplashHidden()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        activity?.let {
            AppComponent3.getCurrent().eventStorage.attachActivity(it)
        }

        updateLogoAnimation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Exactly one logo is shown; the other is GONE.
        val view = inflater.inflate(R.layout.fragment_splash, container, false).apply {
            findViewById<View>(R.id.logo1).let { it.isVisible = !useLottieLogo }
            findViewById<View>(R.id.logo_lottie_overlay).let { it.isVisible = useLottieLogo }
            if (DeviceUtils.isSmallScreen()) {
                findViewById<ImageView>(R.id.powered_by_pressreader).let {
                    it.scaleX = 0.9f
                    it.scaleY = 0.9f
                }
            }
            findViewById<View>(R.id.splash_try_for_free)
                .setOnClickListener { callbacks?.onTryForFree() }
            findViewById<View>(R.id.splash_sign_in)
                .setOnClickListener { callbacks?.onSignIn() }
        }

        // An empty caption string keeps the layout's own caption text.
        val caption = getResources().getString(R.string.onboarding_splash_text)
        if (caption.length > 0) {
            view.findViewById<TextView>(R.id.caption)?.apply {
                text = caption
            }
        }

        return view
    }


    /**
     * The view exists here, so unlike in onAttach the logo can actually start.
     */
    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        updateLogoAnimation()

        super.onViewStateRestored(savedInstanceState)
    }

    open fun showLoadingState() {
        view?.apply {
            // Without a layout transition the buttons keep their space; otherwise they collapse.
            val noAnimation = findViewById<RelativeLayout>(R.id.center_logo).getLayoutTransition() == null
            // The caption is always INVISIBLE, keeping its space in both cases.
            findViewById<View>(R.id.caption).isInvisible = true
            findViewById<View>(R.id.splash_sign_in).visibility =
                if (noAnimation) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.splash_try_for_free).visibility =
                if (noAnimation) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.progressBar).isVisible = true
            // The powered-by image shows only when the logo container animates layout changes.
            findViewById<View>(R.id.powered_by_pressreader).isVisible = !noAnimation
        }
    }

    open fun showIdleState() {
        view?.apply {
            findViewById<View>(R.id.caption).isInvisible = false
            findViewById<View>(R.id.splash_sign_in).isInvisible = false
            // Try-for-free stays GONE when the build params hide registration.
            findViewById<View>(R.id.splash_try_for_free).isGone = settings.oemBuildParams.hideRegister
            findViewById<View>(R.id.progressBar).isVisible = false
            findViewById<View>(R.id.powered_by_pressreader).isVisible = false

            (findViewById<View>(R.id.buttons_view) as ViewGroup)?.let {
                // A new listener is added on every call, for the buttons here and the center logo
                // below.
                it.layoutTransition?.addTransitionListener(TransitionDetachListener(it))
            }
            (findViewById<View>(R.id.center_logo) as ViewGroup)?.let {
                it.layoutTransition?.addTransitionListener(TransitionDetachListener(it))
            }
        }
    }

    final override fun onResume() {
        super.onResume()

        updateLogoAnimation()
    }

    /**
     * Pauses the overlay even when the flag is off and it was never started.
     */
    final override fun onPause() {
        super.onPause()

        view?.let { v ->
            v.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.let {
                it.pauseAnimation()
            }
        }
    }
}
