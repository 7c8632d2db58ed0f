/*
 * Group row holding a title and an arrow icon. The arrow is switched to point up when the group
 * expands and down when it collapses.
 */
package collections

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.core.R

import viewholders.GroupViewHolder

class ExpandableViewHolder(itemView: View) : GroupViewHolder(itemView) {

    companion object {
        val viewType = 0
    }

    val title = itemView.findViewById<TextView>(R.id.title)
    val icon = itemView.findViewById<ImageView>(com.evsanor.nationalpost.android.R.id.iv_icon)

    override fun collapse() {
        icon.setImageResource(com.evsanor.nationalpost.android.R.drawable.ic_arrow_down)
    }

    override fun expand() {
        icon.setImageResource(com.evsanor.nationalpost.android.R.drawable.ic_arrow_up)
    }
}
