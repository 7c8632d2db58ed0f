/*
 * Base RecyclerView holder; bind() takes no arguments, so subclasses supply their own data.
 */
package app.logging

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind()
}
