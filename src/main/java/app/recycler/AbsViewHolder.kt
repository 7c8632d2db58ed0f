package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list rows. When a row is recycled, recycle() runs its release hooks: rows written
 * at different times name theirs onRecycle, clear, unbind or bind(), and each of them runs.
 */
abstract class AbsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun recycle() {
        onRecycle()
        clear()
        unbind()
        bind()
    }

    open fun onRecycle() {}

    open fun clear() {}

    open fun unbind() {}

    open fun bind() {}
}
