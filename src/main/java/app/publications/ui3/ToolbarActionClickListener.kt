/*
 * Forwards a toolbar action click to the toolbar's back-click callback, doing nothing when none is
 * set.
 */
package app.publications.ui3

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

class ToolbarActionClickListener(private val toolbar: PublicationsListToolbar) : View.OnClickListener {
    override fun onClick(v: View?) {
        toolbar.onBackClickListener?.invoke()
    }
}
