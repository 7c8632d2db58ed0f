/*
 * Callback matching a fragment-manager lifecycle signature; it ignores all three arguments and
 * rebinds the account button on the stored view.
 */
package app.more

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentManagerCallback(private val view: View, private val fragment: MoreFragment) : (FragmentManager, Fragment, Context) -> Unit {

    override fun invoke(fm: FragmentManager, f: Fragment, context: Context) {
        fragment.bindAccountButton(view)
    }
}
