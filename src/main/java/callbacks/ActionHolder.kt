package callbacks

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Listener of a router's child fragments (RouterFragment.addBackStackListener): runs onDetached
 * when a screen leaves the router's stack and onResumed when a screen becomes the current one.
 */
open class ActionHolder : FragmentManager.FragmentLifecycleCallbacks() {
    var onDetached: ((FragmentManager, Fragment) -> Unit)? = null
    var onResumed: ((FragmentManager, Fragment) -> Unit)? = null

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        onDetached?.invoke(fm, f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        onResumed?.invoke(fm, f)
    }
}
