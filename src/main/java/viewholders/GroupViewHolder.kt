package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The header row of a group of an expandable list: a tap on it goes to [listener]. */
open class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var listener: OnGroupClickListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        listener?.onGroupClick(bindingAdapterPosition)
    }

    /** Shows the row as open; rows with an open/closed look override it. */
    open fun expand() {}

    open fun collapse() {}
}
