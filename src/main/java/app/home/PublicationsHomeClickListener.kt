/*
 * Forwards a click to the home view's item listener, and does nothing when no listener is set.
 */
package app.home

import android.view.View
import com.evsanor.pressreader.android.home.view.PublicationsHomeView

class PublicationsHomeClickListener(private val view: PublicationsHomeView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (view.listener != null) view.listener!!.onItemClick(v!!)
    }
}
