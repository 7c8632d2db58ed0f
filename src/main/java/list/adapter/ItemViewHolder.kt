/*
 * An abstract base view holder that just hands the item view to RecyclerView.
 */
package list.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
