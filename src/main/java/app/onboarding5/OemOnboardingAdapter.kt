/*
 * Feeds the onboarding grid from ListItem values. Description items become header views, and
 * newspaper items become publication cells filled by the shared OemPublicationCellBinder.
 * ListAdapter diffs each submitted list, and getItemViewType takes the type from the item.
 * onCreateViewHolder builds a view for that type and onBindViewHolder fills it. onViewRecycled
 * resets cell state so a reused cell carries nothing over.
 */
package app.onboarding5

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.editmode.ListItem
import androidx.recyclerview.widget.ListAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import dimens.DeviceUtils

class OemOnboardingAdapter(
    val cellBinder: OemPublicationCellBinder
) : ListAdapter<ListItem<*>, OemOnboardingAdapter.PublicationViewHolder>(diffCallback) {

    companion object {
        /**
         * isSameItem decides whether two entries are the same row across lists; equals then
         * decides whether that row must be rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ListItem<*>>() {
            override fun areContentsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ListItem<*>, newItem: ListItem<*>): Boolean {
                return oldItem.isSameItem(newItem)
            }
        }
    }

    /** The item at a position, for the onboarding grid's decoration and cell updates. */
    public override fun getItem(position: Int): ListItem<*> = super.getItem(position)

    /**
     * onCreateViewHolder maps this value: 2 builds a header, and any other value builds a
     * publication cell.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        val cell = getItem(position)

        // The cast holds only if this item's viewType is 2, the header type.
        if (cell is ListItem.DescriptionItem) {
            val view = (holder.itemView as PublicationsHeaderView)

            val stringRes = cell.text
            val headerDescription = cell.description
            val type = cell.headerType

            // Big shows the divider. Top gets a two-line, 32sp title with 4dp top and bottom
            // padding. Every other type gets a one-line, 22sp title with no vertical padding.
            val isBigHeaderDivider = type == ListItem.HeaderType.Big
            val isBigTitle = type == ListItem.HeaderType.Top
            val verticalPadding = if (isBigTitle) DeviceUtils.dpToPx(4) else 0

            view.findViewById<TextView>(R.id.oem_onboarding_header).apply {
                maxLines = if (isBigTitle) 2 else 1
                textSize = if (isBigTitle) 32f else 22f
                text = stringRes
                // Horizontal padding is kept and only vertical padding is set, so a recycled
                // header drops back to 0 when it leaves Top.
                setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
            }
            view.findViewById<TextView>(R.id.oem_onboarding_header_description).apply {
                isVisible = headerDescription.isNotEmpty()
                text = headerDescription
            }
            view.findViewById<View>(R.id.oem_onboarding_divider).isVisible = isBigHeaderDivider
            return
        }


        // Only the first publication is bound; items must not be empty, since first() throws
        // otherwise.
        if (cell is ListItem.NewspaperItem) {
            val cellView = holder.itemView as PublicationCell
            val publication = cell.items.first()
            cellBinder.bindPublication(cellView, publication)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder {
        val view: View = when (viewType) {
            // The negative margins widen the header by the grid padding on each side. The same
            // amount is passed to setTextHorizontalMargin.
            2 -> PublicationsHeaderView(parent.context, null).apply {
                val res = resources
                val margin = res.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)

                val lp = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin = -margin
                lp.rightMargin = -margin
                setTextHorizontalMargin(margin)
                layoutParams = lp
            }

            else -> PublicationCell(parent.context).apply {
                val res = parent.context.resources
                val horizontalPadding = res.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
                val verticalPadding = res.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_vertical_padding)
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                // Lets the cell's content draw into its padding.
                clipToPadding = false

                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        return PublicationViewHolder(view)
    }

    /**
     * Resets the tags, alpha, selection and image of the cell, so the next bound publication
     * starts from the same state.
     */
    override fun onViewRecycled(holder: PublicationViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? PublicationCell)?.let { cell ->
            cell.tag = 0
            cell.image.tag = 0
            cell.alpha = 1f
            cell.isSelected = false
            cell.resetImage()
        }
    }

    class PublicationViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
