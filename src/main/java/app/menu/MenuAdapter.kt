/*
 * Builds list rows for StorageItem entries, chosen by each item's type. Type 1 gives a freshly
 * inflated header, type 2 gives a 4 dp divider strip, and any other type gives a regular row. A
 * regular row reuses convertView only when that view's id equals the layout to inflate, because
 * each inflated row stores its layout resource as its id. Row content comes from the item's
 * viewBinder when there is one, and otherwise from its icon, title, count and enabled fields.
 * Click listeners and an accessibility description are set last.
 */
package app.menu

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bookmarks.BookmarkClickListener
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import androidx.core.content.ContextCompat as ColorResources

open class MenuAdapter(context: Context?, items: ArrayList<StorageItem>?) :
    BaseAdapter() {

    /**
     * All inflation and colour lookups go through this DayNight-themed wrapper, so rows take their
     * colours from that theme rather than from the caller's context.
     */
    private val themeContext: Context
    /**
     * May be null: getCount then reports 0, while getItem would throw.
     */
    protected val items: List<StorageItem>?

    @JvmField
    var itemLayoutRes: Int = R.layout.menu_list_item_light
    /**
     * itemLayoutRes is used when an item's layoutRes is 0, and headerLayoutRes is used for every
     * header; RadioMenuAdapter swaps both in its init.
     */
    @JvmField
    var headerLayoutRes: Int = R.layout.menu_list_item_header_light

    init {
        // Create a ContextThemeWrapper with the desired theme
        this.themeContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        this.items = items
    }

    final override fun getCount(): Int {
        return items?.size ?: 0
    }

    final override fun getItem(position: Int): StorageItem {
        return items!![position]
    }

    final override fun getItemId(position: Int): Long {
        // Every row reports the same id, 0.
        return DEFAULT_ID.toLong()
    }

    @SuppressLint("ResourceType")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val currentItem: StorageItem = getItem(position)

        // Cleared up front; regular rows set the description again at the end from the item's
        // description or title.
        convertView?.contentDescription = null

        when (currentItem.type) {
            // header
            1 -> {
                // Headers are inflated anew on every call and never reuse convertView.
                val inflatedView = LayoutInflater.from(themeContext)
                    .inflate(headerLayoutRes, parent, false)
                val title = currentItem.title
                val titleTextView = inflatedView.findViewById<TextView?>(R.id.title)
                if (titleTextView != null) {
                    if (title == null) {
                        titleTextView.visibility = View.GONE
                    } else {
                        titleTextView.text = title
                        titleTextView.visibility = View.VISIBLE
                    }
                }
                val dividerView = inflatedView.findViewById<View?>(R.id.divider)
                if (dividerView != null) { //may be absent for default layout
                    // A header at position 0 hides its divider so the top of the list shows none.
                    dividerView.visibility = if (position == 0) View.GONE else View.VISIBLE
                }
                return inflatedView
            }

            // divider line
            2 -> {
                // Built in code rather than inflated: full width, 4 dp high, with a colorDivider
                // background.
                val line = LinearLayout(themeContext)
                line.setLayoutParams(
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        DeviceUtils.dpToPx(4)
                    )
                )
                line.setBackgroundColor(
                    ColorResources.getColor(
                        themeContext,
                        R.color.colorDivider
                    )
                )
                return line
            }
        }

        // Regular menu item

        val inflatedView: View
        var layoutToInflate: Int = currentItem.layoutRes
        if (layoutToInflate == 0) {
            layoutToInflate = itemLayoutRes
        }

        // Reuse needs a matching id. For example, an item asking for menu_list_item_two_line given
        // a view inflated from menu_list_item_light gets a new inflation, and the id is then set
        // to the new layout.
        if (convertView == null || layoutToInflate != convertView.getId()) {
            val menuThemeContext = ContextThemeWrapper(
                themeContext,
                R.style.Theme_Pressreader_Base_DayNight
            )
            val inflater = LayoutInflater.from(menuThemeContext)
            inflatedView = inflater.inflate(layoutToInflate, parent, false)
            inflatedView.setId(layoutToInflate)
        } else {
            inflatedView = convertView
        }

        val background: Int = currentItem.backgroundRes
        // Only a positive resource is applied, so a reused view keeps its earlier background
        // otherwise.
        if (background > 0) {
            inflatedView.setBackgroundResource(background)
        }

        inflatedView.setActivated(currentItem.selected)

        if (currentItem is BookmarkMenuItem) {
            val subtitle = inflatedView.findViewById<TextView?>(R.id.subtitle)
            if (subtitle != null) {
                // The subtitle is hidden when it is null or empty.
                subtitle.setVisibility(if (TextUtils.isEmpty(currentItem.subtitle)) View.GONE else View.VISIBLE)
                subtitle.setText(currentItem.subtitle)
            }
        }

        val viewBinder = currentItem.viewBinder
        // A viewBinder takes over all icon, title and count binding; the default path below is
        // skipped.
        if (viewBinder != null) {
            viewBinder.bind(inflatedView)
        } else {
            val icon = inflatedView.findViewById<ImageView?>(R.id.image)
            val imageRight = inflatedView.findViewById<ImageView?>(R.id.imageRight)
            val imageRightContainer = inflatedView.findViewById<View?>(R.id.imageRightParent)
            val title = inflatedView.findViewById<View?>(R.id.title) as TextView?
            val count = inflatedView.findViewById<TextView?>(R.id.count)
            // Count and right-image container start hidden, and the count is shown again below
            // only when positive.
            if (count != null) {
                count.visibility = View.GONE
            }
            if (imageRightContainer != null) {
                imageRightContainer.visibility = View.GONE
            }
            if (icon != null) {
                icon.setImageResource(currentItem.iconRes)
                // A set tint is used only on enabled items, and disabled items always get
                // colorOverlays. For example, a bookmarked BookmarkMenuItem shows colorPrimary
                // while enabled, but colorOverlays once disabled.
                if (currentItem.iconTint != DEFAULT_ID && currentItem.enabled) {
                    icon.setColorFilter(
                        ColorResources.getColor(
                            themeContext,
                            currentItem.iconTint
                        )
                    )
                } else {
                    icon.setColorFilter(
                        ColorResources.getColor(
                            themeContext,
                            if (currentItem.enabled) R.color.colorOnSecondary else R.color.colorOverlays
                        )
                    )
                }
            }
            if (title != null) {
                title.setText(currentItem.title)
                title.setTextColor(
                    ColorResources.getColor(
                        themeContext,
                        if (currentItem.enabled) R.color.colorOnSecondary else R.color.colorOverlays
                    )
                )
            }
            if (count != null) {
                // A count of zero is not shown.
                count.text = if (currentItem.count > 0) currentItem.count.toString() else ""
                count.visibility = if (currentItem.count > 0) View.VISIBLE else View.GONE
            }

            if (imageRight != null) {
                imageRight.setImageResource(0)
                // A layout that has imageRight must also have imageRightParent, or this line
                // throws.
                imageRightContainer!!.visibility = View.GONE
            }
        }

        // The listener is set only when an action exists; a reused view with no action has the
        // listener from its previous item cleared.
        if (currentItem.indexListener != null) {
            inflatedView.setOnClickListener(IndexClickListener(currentItem, position))
        } else if (currentItem.loader == null && inflatedView === convertView) {
            inflatedView.setOnClickListener(null)
            inflatedView.setClickable(false)
        }

        if (currentItem.loader != null) {
            // Set after the index listener, so an item with both a listener and a loader ends up
            // with this one.
            inflatedView.setOnClickListener(BookmarkClickListener(2, currentItem))
        }

        inflatedView.setEnabled(currentItem.enabled)

        val desc =
            if (!TextUtils.isEmpty(currentItem.description)) currentItem.description else currentItem.title
        // The description is prefixed with "Popup". For example, an empty description and the
        // title "Share" give "PopupShare"; if both are empty, it stays null.
        inflatedView.setContentDescription(if (TextUtils.isEmpty(desc)) null else "Popup" + desc)

        return inflatedView
    }

    companion object {
        /**
         * 0 serves both as every row's id and as "no tint" in getView.
         */
        const val DEFAULT_ID: Int = 0
    }
}
