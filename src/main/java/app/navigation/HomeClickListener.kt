/*
 * On every click, switches the owner's navigation to newsfeed mode for the stored fragment; the
 * clicked view is ignored.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class HomeClickListener(
    val owner: NavBarBuilder,
    val fragment: RouterFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.navigation.openNewsfeedMode(fragment)
    }
}
