/*
 * Binds a feed section header from an item's type: title text and size, bottom spacing, elevation,
 * a see-all label and an optional menu image. The label and image get click listeners that report
 * the type back. ViewHolderFactory inflates the section_header layout for it. bind casts the item
 * to TypedItem and goes through bindSection, which subclasses may override, to bindHeader. The
 * click listeners keep this holder and read its label or image at click time.
 */
package app.articles.preview

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.article3.ArticleOrigin
import app.catalog.items2.ListItem
import app.catalog.items2.TypedItem
import app.catalog.items2.TypedItem.ItemType
import app.di.AppComponent3
import app.pagepreview.LayoutSize
import app.settings3.AppConfig
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pdf.PdfDocumentController
import pelridor.ArticleListener

open class ArticleSectionViewHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        const val viewType = 0
    }

    object ViewHolderFactory {
        fun create(parent: ViewGroup?): ArticleSectionViewHolder {
            // attachToRoot is false, so the caller adds the view to the parent itself.
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return ArticleSectionViewHolder(itemView!!)
        }
    }

    val title: TextView = itemView.findViewById(R.id.title)
    private val description = itemView.findViewById<TextView>(R.id.description)
    val container: ViewGroup = itemView.findViewById(R.id.title_container)
    val image: ImageView = itemView.findViewById(R.id.image)
    val label: TextView = itemView.findViewById(R.id.label)
    val topDivider: View = itemView.findViewById(R.id.top_divider)
    val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)
    /** The header's "see all" button (the downloaded section shows it while it has more issues). */
    val moreButton: View = itemView.findViewById(R.id.more_button)

    /** Shows or hides the line under the header. */
    fun setDividerVisible(visible: Boolean) {
        bottomDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun bind(service: Service, item: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, layoutManager: LayoutSize, mode: ArticleOrigin) {
        // Every item routed to this holder must be a TypedItem or the cast throws.
        bindSection(service, item as TypedItem, listener, layoutManager, mode)
    }

    /**
     * The base version binds only the header, from the item's type and the listener.
     */
    open fun bindSection(service: Service, model: TypedItem, listener: ArticleListener, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        bindHeader(model.type, listener)
    }

    fun bindHeader(type: ItemType, listener: ArticleListener) {
        val context = itemView.context

        // Each string falls back to a second resource when the first is empty in this build;
        // NEWSPAPER and HEADER keep the details label.
        var label: CharSequence = context.getString(R.string.newspaper_details_label)
        if (label.isEmpty()) {
            label = context.getString(R.string.newspaper_details_label_placeholder)
        }

        var rss: CharSequence = context.getString(R.string.home_collection_name)
        if (rss.isEmpty()) {
            rss = context.getString(R.string.online_stories)
        }

        when (type) {
            ItemType.BOOKMARKS -> label = context.getString(R.string.saved_articles)
            ItemType.DOWNLOADED -> label = context.getString(R.string.my_downloads)
            ItemType.INTERESTS -> label = context.getString(R.string.recommended_interests)
            ItemType.RSS -> label = rss
            ItemType.SEARCH_BOOKS -> label = context.getString(R.string.books)
            ItemType.SEARCH_INTERESTS -> label = context.getString(R.string.userinterests_title)
            ItemType.SEARCH_PUBLICATIONS -> label = context.getString(R.string.local_store_title)
            ItemType.SEARCH_STORIES -> label = context.getString(R.string.stories)
            ItemType.NEWSPAPER, ItemType.HEADER -> {
            }
        }
        title.text = label

        val labelTextSize = when (type) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; NEWSPAPER and HEADER get the
            // large size.
            ItemType.NEWSPAPER, ItemType.HEADER -> context.resources.getDimension(R.dimen.section_header_font_large)
            else -> context.resources.getDimension(R.dimen.section_header_font)
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)

        val paddingBottom = when (type) {
            // HEADER rows leave no gap under the title container; other types use the padding
            // dimension, truncated to whole pixels.
            ItemType.HEADER -> 0
            else -> context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = paddingBottom

        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the interests section is raised; every other type resets elevation to 0 so a reused
        // holder does not keep it.
        if (type == ItemType.INTERESTS) {
            itemView.elevation = context.resources.getDimension(R.dimen.feed_interests_section_elevation)

        } else {
            itemView.elevation = 0f
        }
        lp.topMargin = 0

        // As an expression over the enum this when must list every ItemType; an empty string hides
        // the label below.
        val labelText = when (type) {
            ItemType.NEWSPAPER,
            ItemType.INTERESTS,
            ItemType.DOWNLOADED,
            ItemType.SEARCH_PUBLICATIONS,
            ItemType.SEARCH_INTERESTS,
            ItemType.SEARCH_STORIES,
            ItemType.SEARCH_BOOKS -> context.getString(R.string.see_all)
            ItemType.BOOKMARKS, ItemType.RSS, ItemType.HEADER -> ""
        }
        this.label.text = labelText
        this.label.visibility = if (labelText.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Set even when the label is hidden; a GONE view receives no taps.
        this.label.setOnClickListener(SeeAllClickListener(listener, type, this))

        val imageResource = when (type) {
            // Only RSS asks for an image; 0 means no resource, which setImage hides.
            ItemType.RSS -> R.drawable.ic_menu_24dp
            else -> 0
        }
        setImage(imageResource)

        topDivider.visibility = if (type == ItemType.RSS) {
            View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the divider's space for non-RSS types.
            View.INVISIBLE
        }

        image.setOnClickListener(SectionHeaderLinkClickListener(listener, type, this))
    }

    final override fun bind() {
    }

    /**
     * Unlike setDividerVisible, hiding uses INVISIBLE, so the divider still takes its space.
     */
    fun setBottomDividerVisible(visible: Boolean) {
        bottomDivider.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    fun setImage(resId: Int) {
        image.setImageResource(resId)
        // Shown only for a non-zero resource under a Sticky home toolbar; RSS with another toolbar
        // type still sets the menu icon but the view stays GONE.
        val isVisible = resId != 0 && AppComponent3.current().appConfiguration.oemBuildParams.homeToolbarType === AppConfig.HomeToolbarType.Sticky
        image.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

}
