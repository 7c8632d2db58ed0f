/*
 * A DiffUtil callback where item identity follows canDeselect and content equality follows
 * canSelect on the old item.
 */
package list.adapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback<T : SelectionPolicy> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.canDeselect(newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.canSelect(newItem)
    }
}
