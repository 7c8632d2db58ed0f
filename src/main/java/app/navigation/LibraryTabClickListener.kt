/*
 * Click listener for the My Library tab: a click calls the builder's router onFragmentReady with
 * the fragment captured at construction.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class LibraryTabClickListener internal constructor(
    val builder: NavBarBuilder,
    val fragment: RouterFragment?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        builder.navigation.onFragmentReady(fragment)
    }
}
