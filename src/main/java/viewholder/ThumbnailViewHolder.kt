package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of a list of issue thumbnails (the reader's carousel of other issues): its view is the
 * thumbnail itself.
 */
class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view)
