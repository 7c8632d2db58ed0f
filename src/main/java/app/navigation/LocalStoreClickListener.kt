/*
 * Click handler for the local store tab that opens the default catalog through the owning
 * MainNavigation's router.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class LocalStoreClickListener (private val navigation: MainNavigation, private val fragment: RouterFragment?) : View.OnClickListener {
    override fun onClick(v: View?) {
        navigation.navigation.openDefaultCatalog(fragment)
    }
}
