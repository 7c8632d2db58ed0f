/*
 * On click, asks the app-wide navigation controller to open the search page, passing the flow
 * fragment's router fragment.
 */
package app.flow.listeners

import android.view.View
import app.di.AppComponent3
import com.evsanor.pressreader.android.flow.base.FlowFragment

class NavigationClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val navigationController = AppComponent3.current().navigationController
        navigationController.openSearchPage(fragment.routerFragment)
    }
}
