/*
 * Click handler that opens the page whose URL comes from the user settings' page link, using the
 * fragment's activity.
 */
package app.more

import android.view.View

class OpenPageClickListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.pageController.openPage(
            fragment.activity,
            fragment.userSettings.content.pageLink.url)
    }
}
