/*
 * Shows issue thumbnails in a RecyclerView, one per Newspaper in the given list. On each bind the
 * image source is chosen in this order: the issue's preview URL if it is not blank, then a
 * document preview built from the cached config title for document issues, then a page-one image
 * URL built from the base URL and the issue's metadata. Glide loads the chosen source into the
 * holder's image view with 4 dp rounded corners.
 */
package app.bundle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.activity.ConfigCache
import app.core.ImageUrlBuilder
import app.image.ScaleSteps
import app.image2.ThumbnailItem
import app.logging.RecyclableViewAdapter
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import dimens.DeviceUtils
import text.isNotBlankOrNull
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class BundleIssuesAdapter(
    private val context: Context,
    private val issues: List<Newspaper>,
    private val baseUrl: String,
    private val imageWidth: Int,
) : RecyclableViewAdapter<RecyclerView.ViewHolder>() {

    inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
    }

    override fun getItemCount() = issues.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ThumbnailViewHolder, whatever the
        // viewType.
        val viewHolder = holder as ThumbnailViewHolder

        val issue = issues[position]
        val thumbnailUrl = when {
            issue.previewUrl.isNotBlankOrNull() -> ThumbnailItem(issue.previewUrl)

            issue.type == Newspaper.NewspaperType.Document -> {
                // The URL is the config subject's title followed by the document preview path, and
                // the cid is passed with a leading question mark as the second part.
                val imageUrl = "%s%s".format(ConfigCache.getConfigSubject().value?.title, issue.documentPreviewPath)
                ThumbnailItem.create(imageUrl, "?" + issue.cid)
            }

            else -> {
                // Requests page 1 at the issue's date, version and expunge version, with
                // imageWidth passed through ScaleSteps.roundToSmallStep.
                val options = ImageUrlBuilder.Parameters(
                    issue.cid,
                    page = 1,
                    date = issue.date,
                    version = issue.issueVersion,
                    expungeVersion = issue.expungeVersion,
                    width = ScaleSteps.roundToSmallStep(imageWidth),
                )
                // buildUrlAndQuery may return null, in which case ThumbnailItem.create receives
                // null for both the URL and the query.
                val imageUrl = ImageUrlBuilder()
                    .buildUrlAndQuery(baseUrl, options)
                    .let { ThumbnailItem.create(it?.first, it?.second) }

                imageUrl
            }
        }

        // dpToPx converts the 4 dp corner radius to pixels before the transform is applied.
        Glide.with(viewHolder.itemView)
            .load(thumbnailUrl)
            .transform(RoundedCorners(DeviceUtils.dpToPx(4)))
            .into(viewHolder.thumbnail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_bundle_issue, parent, false)
        return ThumbnailViewHolder(view)
    }
}
