/*
 * Forwards a calendar cell's click to the adapter's current clickListener, if one is set.
 */
package app.publications.calendar

import android.view.View

class CalendarClickListener(
    val owner: CalendarThumbnailAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.clickListener?.onClick(v!!)
    }
}
