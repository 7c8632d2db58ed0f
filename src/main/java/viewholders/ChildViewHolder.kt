package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A child row of an expandable list, shown under its open group. */
open class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
