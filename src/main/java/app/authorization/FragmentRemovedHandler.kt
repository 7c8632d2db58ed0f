/*
 * Acts as a callback that receives a fragment manager and a removed fragment. When the removed
 * fragment is an AuthorizationFragment, it detaches the back-stack listener from the router and
 * removes the held fragment through that fragment's own router.
 */
package app.authorization

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import callbacks.ActionHolder
import com.evsanor.pressreader.android.core.RouterFragment
import timber.log.Timber

class FragmentRemovedHandler(private val router: RouterFragment, private val restoreTarget: ActionHolder, private val fragment: AuthorizationFragment): (FragmentManager, Fragment) -> Unit {
    override fun invoke(manager: FragmentManager, f: Fragment) {
        if (f is AuthorizationFragment) {
            router.removeBackStackListener(restoreTarget)
            try {
                // The held fragment is removed, not f; f only decides whether this runs, and a
                // NullPointerException here is logged instead of thrown.
                fragment.routerFragment?.removeFragment(fragment)
            } catch (e: NullPointerException) {
                Timber.e(e)
            }

        }
    }
}
