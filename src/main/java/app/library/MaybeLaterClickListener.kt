/*
 * Forwards a Maybe Later click to the fragment's Callbacks, if one is set.
 */
package app.library

import android.view.View

class MaybeLaterClickListener(private val fragment: FreeTrialFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.listener?.onMaybeLater()
    }
}
