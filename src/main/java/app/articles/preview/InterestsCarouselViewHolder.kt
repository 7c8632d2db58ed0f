/*
 * Holds a nested list of interests inside a feed row and keeps the article listener that taps on
 * interest cells use. bind stores the listener and resets the nested list by submitting null, and
 * clear drops the listener again. The diff callback treats two interests as the same item when
 * their names match and as unchanged when their ids match.
 */
package app.articles.preview

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pdf.PdfDocumentController
import app.article3.ArticleOrigin
import app.catalog.items2.AdItem2
import app.catalog.items2.ListItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import interests.Interest
import pelridor.ArticleListener

class InterestsCarouselViewHolder(view: View) : BaseViewHolder(view) {

    companion object {
        /**
         * One shared callback instance; the callback has no state.
         */
        val DIFF_CALLBACK = InterestDiffCallback()
    }

    val recyclerView: RecyclerView = view.findViewById(R.id.interests_carousel)
    var listener: ArticleListener? = null

    override fun bind(
        service: Service,
        item: ListItem,
        listener: ArticleListener,
        articleActionHandler: PdfDocumentController?,
        layoutSize: LayoutSize,
        mode: ArticleOrigin
    ) {
        // Any item that is not an AdItem2 throws ClassCastException here.
        val adItem = item as AdItem2
        // The listener is set before the list reset; the cast below requires the recycler view to
        // already have a ListAdapter attached.
        this.listener = listener
        (recyclerView.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(null)
    }

    public override fun clear() {
        this.listener = null
    }

    class InterestDiffCallback : DiffUtil.ItemCallback<Interest>() {
        override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
