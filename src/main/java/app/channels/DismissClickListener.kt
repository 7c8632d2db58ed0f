/*
 * Closes the channels dialog when the view is clicked.
 */
package app.channels

import android.view.View

class DismissClickListener(private val fragment: ChannelsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dismiss()
    }
}
