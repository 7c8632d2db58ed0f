package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.preview.BaseViewHolder
import com.evsanor.nationalpost.android.R

/** The row a feed shows while it has no article to list (view type 1004). */
class EmptyFeedViewHolder(view: View) : BaseViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = EmptyFeedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.feed_empty, parent, false)
        )
    }
}
