/*
 * Opens the default catalog through the owner's navigation for the stored fragment on every click,
 * ignoring the clicked view.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class CatalogClickListener(
    val owner: NavBarBuilder,
    val fragment: RouterFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.navigation.openDefaultCatalog(fragment)
    }
}
