/*
 * Drives the two states of the splash screen on the fragment_splash layout. onCreateView starts
 * with the logo image cleared, the progress bar and powered-by label hidden, and the sign-in and
 * try-for-free buttons wired to the callbacks. showLoadingState hides the logo, caption and
 * buttons and shows the progress bar; showIdleState reverses this and attaches cleanup listeners
 * to the layout transitions. Both return at once when there is no view yet.
 */
package app.library

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.articledetails.BaseController
import com.evsanor.nationalpost.android.R

class SplashFragment : SplashFragment2() {

    override fun showLoadingState() {
        val rootView = view ?: return
        // With a layout transition on center_logo, the buttons become GONE and give up their
        // space; without one they become INVISIBLE, and the layout keeps its size.
        val isHasAnimation = (rootView.findViewById<RelativeLayout>(R.id.center_logo)).layoutTransition != null
        setLogoVisibility(View.INVISIBLE)
        rootView.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
        rootView.findViewById<View>(R.id.splash_sign_in).visibility = if (isHasAnimation) View.GONE else View.INVISIBLE
        rootView.findViewById<View>(R.id.splash_try_for_free).visibility = if (isHasAnimation) View.GONE else View.INVISIBLE
        rootView.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showIdleState() {
        val rootView = view ?: return
        setLogoVisibility(View.VISIBLE)
        rootView.findViewById<View>(R.id.caption).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
        (rootView.findViewById<View>(R.id.buttons_view) as ViewGroup).layoutTransition?.addTransitionListener(TransitionCleanupListener(rootView.findViewById(R.id.buttons_view)))
        (rootView.findViewById<View>(R.id.center_logo) as ViewGroup).layoutTransition?.addTransitionListener(TransitionCleanupListener(rootView.findViewById(R.id.center_logo)))
    }

    /**
     * Any value other than VISIBLE, such as INVISIBLE or GONE, also drops the drawable; with no
     * view or no logo1 the call does nothing.
     */
    fun setLogoVisibility(visibility: Int) {
        val rootView = view
        if (rootView != null) {
            val logo1 = rootView.findViewById<ImageView>(R.id.logo1)
            if (logo1 != null) {
                logo1.visibility = visibility
                if (visibility == View.VISIBLE) {
                    logo1.setImageResource(R.drawable.logo)
                } else {
                    logo1.setImageDrawable(null)
                }
            }
        }
    }

    companion object {
        const val FLAG = 0
    }

    /**
     * Delegates results to the callbacks and returns false when none are set.
     */
    override fun onActivityResult(fragment: BaseController, resultCode: Int, data: Intent?) =
        callbacks?.onFragmentResult(fragment, resultCode, data) ?: false 

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        (view.findViewById<View>(R.id.logo1) as ImageView).setImageDrawable(null)
        (view.findViewById<View>(R.id.progressBar)).visibility = View.GONE
        view.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
        //set actions
        view.findViewById<View>(R.id.splash_try_for_free).setOnClickListener(
            TryForFreeClickListener(this))
        view.findViewById<View>(R.id.splash_sign_in).setOnClickListener(
            SignInClickListener(this))
        return view
    }
}
