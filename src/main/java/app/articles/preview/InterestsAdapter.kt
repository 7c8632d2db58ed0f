/*
 * Shows interests as a list of text cells, compared by the carousel's diff callback. Each bind
 * reads the interest at that position, shows its name and attaches a click listener built from a
 * tag and the carousel holder, so taps reach whatever listener the holder has when they happen.
 */
package app.articles.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.article2.Tag
import com.evsanor.nationalpost.android.R
import interests.Interest

class InterestsAdapter(
    private val interestsViewHolder: InterestsCarouselViewHolder,
    diffCallback: InterestsCarouselViewHolder.InterestDiffCallback
) :
    ListAdapter<Interest, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Holder with no fields of its own; the text view is looked up again on every bind.
     */
    class InterestCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.article_homefeed_section_interest_cell,
            parent,
            false
        )
        return InterestCellViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The tag takes the interest's id and name, with 0.0 as its third value.
        val interest = Tag(item.id, item.name, 0.0)
        val interestCellTextView =
            holder.itemView.findViewById<TextView>(R.id.homefeed_interest_cell_text)
        interestCellTextView.text = item.name
        // Each bind sets a new listener over the old one, so a recycled cell carries the current
        // position's interest, not the previous one.
        interestCellTextView.setOnClickListener(
            InterestClickListener(
                interestsViewHolder,
                interest
            )
        )
    }
}
