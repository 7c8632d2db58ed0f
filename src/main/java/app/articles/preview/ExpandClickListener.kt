package app.articles.preview

import android.view.View

/**
 * Routes a tap to the fragment's expand button so both share one click handler.
 */
class ExpandClickListener(
    private val fragment: AccountDetailsFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.expandButton.callOnClick()
    }
}
