/*
 * Opens the search page when a touch is released on the view. It returns true for every event, so
 * the whole gesture is consumed.
 */
package app.homefeed

import android.view.MotionEvent
import android.view.View
import app.di.AppComponent3

internal class NavigationTouchListener(private val fragment: HomeFeedFragment) : View.OnTouchListener {
  override fun onTouch(view: View?, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_UP) {
      AppComponent3.current().navigationController.openSearchPage(fragment.mainRouter)
    }
    return true
  }
}
