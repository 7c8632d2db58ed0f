/*
 * Shows interests as fixed-width SearchResultsInterestCell views, and ListAdapter diffs the list.
 * setInterests wraps each Interest in an InterestItem and submits the list. Binding fills in the
 * name and description and sends clicks through DispatchClickListener with the cell binder. When
 * the cell has an image, binding also tags the cell with the hash of the interest id and registers
 * a pre-draw listener. Recycling resets that tag to 0 and clears the cell.
 */
package app.publications.search

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.mylibrary.DispatchClickListener
import app.publications.ui3.InterestCellPreDrawListener
import androidx.recyclerview.widget.ListAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.view.ArticleMenuPresenter
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell
import dimens.DeviceUtils
import interests.Interest

class InterestsAdapter(
    private val cellBinder: ArticleMenuPresenter,
    private val showSpacing: Boolean
) : ListAdapter<InterestsAdapter.InterestCellInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * The width of every cell in pixels, converted from 150 dp. Nothing in this class changes it
     * after construction.
     */
    private var cellWidth: Int = DeviceUtils.dpToPx(150)
    var tryAgainCallback: (() -> Unit)? = null

    fun setInterests(interests: List<Interest>) {
        // This overwrites any callback set earlier, each time a new list is submitted.
        tryAgainCallback = NoOpRetryCallback
        submitList(interests.map { InterestCellInfo.InterestItem(it) })
    }

    abstract class InterestCellInfo {
        class InterestItem(val interest: Interest) :
            InterestCellInfo()

        /**
         * Every subclass gets the same value, 1, so all rows report one view type and share one
         * holder kind.
         */
        val viewType = 1
    }

    class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates InterestViewHolder.
        val cellHolder = holder as InterestViewHolder
        val cellInfo = getItem(position)
        if (cellInfo is InterestCellInfo.InterestItem) {
            val cell = cellHolder.itemView as SearchResultsInterestCell
            val interest = cellInfo.interest

            cell.name = interest.name

            // Cells without a description view skip this step. A null or empty description hides
            // the view, so a recycled cell cannot keep its old text.
            cell.description?.let { description ->
                val descriptionText = interest.description
                if (!TextUtils.isEmpty(descriptionText)) {
                    description.visibility = View.VISIBLE
                    description.text = descriptionText
                } else {
                    description.visibility = View.GONE
                }
            }

            cell.setOnClickListener(
                DispatchClickListener(
                    2,
                    cellBinder,
                    interest
                )
            )
            cell.image?.let {
                // The same hash goes into the cell tag and into the pre-draw listener, and
                // onViewRecycled later resets the tag to 0.
                val interestId = interest.id.hashCode()
                cell.tag = interestId
                cell.viewTreeObserver.addOnPreDrawListener(
                    InterestCellPreDrawListener(
                        cell,
                        interestId,
                        cellBinder,
                        interest
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val resources = parent.context.resources

        val cell: View = SearchResultsInterestCell(parent.context)
        // The width is fixed, while the height follows the content.
        val params = RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (showSpacing) {
            val spacing = resources.getDimensionPixelOffset(
                R.dimen.publications_publication_cell_spacing
            )
            // Only the right margin is set, so the spacing falls after each cell.
            params.setMargins(0, 0, spacing, 0)
        }
        cell.layoutParams = params
        cell.elevation = DeviceUtils.dpToPx(32).toFloat()
        return InterestViewHolder(
            cell
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as InterestViewHolder
        super.onViewRecycled(vh)
        val cell = vh.itemView
        if (cell is SearchResultsInterestCell) {
            // This clears the interest hash that binding stored as the tag.
            cell.tag = 0
            cell.clear()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InterestCellInfo>() {
            override fun areItemsTheSame(
                oldItem: InterestCellInfo,
                newItem: InterestCellInfo
            ): Boolean {
                // Rows match when their view types match and, for two interest items, when their
                // ids are also equal. Any other pair is compared by view type alone.
                var same = oldItem.viewType == newItem.viewType
                if (same && oldItem is InterestCellInfo.InterestItem && newItem is InterestCellInfo.InterestItem) {
                    val oldId = oldItem.interest.id
                    val newId = newItem.interest.id
                    same = oldId == newId
                }
                return same
            }

            override fun areContentsTheSame(
                oldItem: InterestCellInfo,
                newItem: InterestCellInfo
            ): Boolean {
                // Only the name is compared, so a change to the description alone does not rebind
                // the row. Any non-interest pair counts as unchanged.
                if (oldItem is InterestCellInfo.InterestItem && newItem is InterestCellInfo.InterestItem) {
                    return oldItem.interest.name == newItem.interest.name
                }
                return true
            }
        }
    }
}
