/*
 * Shows a fixed list of hub categories as fixed-size tiles, each with a title and an image. Glide
 * loads the image from imageBaseUrl followed by "cat-<id>.jpg". A click passes the category and
 * the adapter's filter to an optional listener.
 */
package app.publications.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.catalog.Category

/**
 * imageWidth, imageHeight and padding are in pixels, as LayoutParams and setPadding expect, and
 * apply to every tile.
 */
class CategoryAdapter(
    private val categories: List<HubItem.Category>,
    private val imageBaseUrl: String?,
    internal val filter: NewspaperFilter?,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val padding: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is read when a click happens, so it can be set or replaced after binding; while
     * it is null, clicks do nothing.
     */
    var listener: OnCategoryClickListener? = null

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CategoryViewHolder

        val category = categories[position].category

        holder.title.text = category.displayName

        // With no categoryId the image request is skipped and any image from a previous binding is
        // cleared.
        if (!TextUtils.isEmpty(category.categoryId)) {
            // For example, base "img/" and id 12 give "img/cat-12.jpg"; a null base appears as the
            // text "null" in the template.
            Glide.with(holder.image).load("${imageBaseUrl}cat-${category.categoryId}.jpg").into(holder.image)
        } else {
            Glide.with(holder.image).clear(holder.image)
        }

        holder.itemView.setOnClickListener { listener?.onCategoryClick(category, filter) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because every row uses the same layout, and the padding is applied
        // right after inflation.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_menu_list_item_category, parent, false)
            .apply { setPadding(padding, padding, padding, padding) }
        return CategoryViewHolder(view, imageWidth, imageHeight)
    }

    class CategoryViewHolder(itemView: View, width: Int, height: Int) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.image)
        val title = itemView.findViewById<TextView>(R.id.title)

        init {
            // Replacing the inflated layout params forces every tile to the adapter's width and
            // height.
            itemView.layoutParams = FrameLayout.LayoutParams(width, height)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter?)
    }
}
