package app.publications.ui

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.navigation.NavigationActivity

class PageTouchListener(private val host: LocalStoreFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only the finger lift opens the filtered search, so one tap opens it once.
        if (event.action == MotionEvent.ACTION_UP) {
            host.pageController.openFilteredSearch(
                    (host.activity as NavigationActivity).parentRouter,
                    createAllFilter(),
                    false
            )
        }
        // Every event is consumed, so the view never handles touches itself.
        return true
    }
}
