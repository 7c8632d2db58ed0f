package app.home2

import android.view.View

/**
 * A click listener that asks the fragment's view model to refresh the hub.
 */
internal class BackButtonClickListener(private val fragment: HomeFeedFragment) : View.OnClickListener {

    /**
     * Despite the click being a back press, the only effect is a hub refresh.
     */
    override fun onClick(v: View) {
        with(fragment) {
            viewModel.refreshHub()
        }
    }
}
