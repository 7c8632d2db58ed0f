/*
 * Adapts the publications adapter for a calendar row. Thumbnails are built as ScaledThumbnail with
 * the page size and the calendarEnabled flag, and thumbnail views get a resource-driven control
 * panel and a raised frame. View type 17 renders a MoreView sized to the page. Calendar items are
 * bound with a connection-dependent opacity and a click that goes to clickListener.
 */
package app.publications.calendar

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import app.core.NetworkUtils
import app.publications.search.DefaultPublicationsAdapter
import io.reactivex.disposables.CompositeDisposable as UserSubscription
import app.thumbnail.RoundedThumbnail
import app.thumbnail.ScaledThumbnail
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import dimens.DeviceUtils

class CalendarThumbnailAdapter(
    pageSize: Point,
    mode: NewspaperFilter.FilterMode,
    subscription: UserSubscription,
    baseUrl: String,
    val calendarEnabled: Boolean
) : DefaultPublicationsAdapter(baseUrl, pageSize, true, subscription, mode) {

    /**
     * CalendarClickListener reads this at click time, so it can be set or replaced after binding.
     * While it is null, calendar clicks do nothing.
     */
    var clickListener: OnCalendarClickListener? = null

    public override fun createThumbnail(newspaper: Newspaper): RoundedThumbnail {
        return ScaledThumbnail(
            newspaper,
            disposables,
            baseUrl,
            pageSize.x, pageSize.y,
            featured,
            calendarEnabled
        )
    }

    public override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val thumbnailView = super.createThumbnailView(parent)
        thumbnailView.showControlPanel = (
            thumbnailView.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        )
        val thumbnail = thumbnailView.findViewById<View>(R.id.thumbnail_frame)
        // The 4 dp elevation is converted to pixels so the shadow scales with screen density.
        thumbnail.elevation = DeviceUtils.dpToPx(4).toFloat()

        return thumbnailView
    }

    override fun createView(parent: ViewGroup, viewType: Int): View {
        return if (viewType == 17) {
            val context = parent.context
            val moreView = MoreView(context, null)
            val thumbnail = moreView.findViewById<View>(R.id.thumbnail)
            // Only the inner thumbnail is resized, to the same pageSize that ScaledThumbnail
            // receives.
            val layoutParams = thumbnail.layoutParams
            layoutParams.width = pageSize.x
            thumbnail.layoutParams.height = pageSize.y

            moreView
        } else {
            super.createView(parent, viewType)
        }
    }

    override fun onBindViewHolder(
        holder: com.evsanor.pressreader.android.publications.adapter.HubAdapter.HubViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        if (item is HubItemView.Calendar) {
            // Calendar items skip the base binding. They are drawn at half opacity while offline
            // but still get a click listener.
            holder.itemView.alpha = if (NetworkUtils.isNetworkConnected()) 1.0f else 0.5f
            holder.itemView.setOnClickListener(CalendarClickListener(this))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    interface OnCalendarClickListener {
        fun onClick(v: View)
    }
}
