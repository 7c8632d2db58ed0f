package callbacks

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Listener of a router's child fragments (RouterFragment.addBackStackListener): runs onDetached
 * when a screen leaves the router's stack and onResumed when a screen becomes the current one.
 */
open class ActionHolder : FragmentManager.FragmentLifecycleCallbacks() {
    var onDetached: ((FragmentManager, Fragment) -> Unit)? = null
    var onResumed: ((FragmentManager, Fragment) -> Unit)? = null
    var onAttached: ((FragmentManager, Fragment, Context) -> Unit)? = null

    /** Runs [block] each time a screen is attached to the router's stack. */
    fun setActionBlock(block: (FragmentManager, Fragment, Context) -> Unit) {
        onAttached = block
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        onAttached?.invoke(fm, f, context)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        onDetached?.invoke(fm, f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        onResumed?.invoke(fm, f)
    }
}
