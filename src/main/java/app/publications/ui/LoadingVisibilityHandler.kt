/*
 * Shows or hides the hub loading status view to match the value; nothing changes when the fragment
 * has no view or that view is absent.
 */
package app.publications.ui

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class LoadingVisibilityHandler(private val owner: LocalStoreHubFragment) : Function1<Boolean?, Unit> {
    override fun invoke(visible: Boolean?) {
        owner.getView()?.findViewById<LoadingStatusView>(R.id.hub_loading_status_view)?.setVisibility(
            if (visible!!) View.VISIBLE else View.GONE
        )
    }
}
