package app.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.preview.BaseViewHolder
import com.evsanor.nationalpost.android.R

/** The row a bookmarks feed shows while it holds no bookmark (view type 1003). */
class NoBookmarksViewHolder(view: View) : BaseViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = NoBookmarksViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.feed_no_bookmarks, parent, false)
        )
    }
}
