package app.preferences

import android.view.View
import app.ixnotor.IxnoTorSubscription
import app.navigation.NavBarBuilder
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Routes clicks by kind: 0 expects a PreferenceAdapter target with an IxnoTorSubscription;
 * any other kind expects a NavBarBuilder with a RouterFragment.
 */
class ClickDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val data: Any?,
) : View.OnClickListener {
    /**
     * A mismatched kind and target pair fails with ClassCastException at click time.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as PreferenceAdapter).listener?.onItemClick(data as IxnoTorSubscription)
            else -> (target as NavBarBuilder).navigation.attachFragment(data as RouterFragment)
        }
    }
}
