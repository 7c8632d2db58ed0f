/*
 * Child row that exposes only the title view, which the adapter fills.
 */
package collections

import android.view.View
import android.widget.TextView

import com.facebook.core.R

import viewholders.ChildViewHolder

class TitleViewHolder(itemView: View) : ChildViewHolder(itemView) {

    companion object {
        val viewType = 0
    }

    val title = itemView.findViewById<TextView>(R.id.title)
}
