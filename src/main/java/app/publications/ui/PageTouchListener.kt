/*
 * Opens a search with the all filter when a touch is released. Returning true for every event
 * consumes all touches on the view.
 */
package app.publications.ui

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.core.catalog.createAllFilter

class PageTouchListener(private val host: PublicationsHomeFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            host.pageController.openFilteredSearch(
                    host.mainRouter,
                    createAllFilter(),
                    false
            )
        }
        return true
    }
}
