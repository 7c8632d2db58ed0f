package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books3.ClickDispatcher
import app.catalog.Category
import app.catalog.Subcategory
import app.catalog.Tag
import com.evsanor.pressreader.android.core.Service
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.FilterClickListener
import com.evsanor.pressreader.android.publications.model.Region
import dimens.DeviceUtils
import ui.dividers.DividerDecoration

/**
 * Filter panel with a title, a list of choices and a close icon. The listener receives the chosen
 * region, category, section, tag or newspaper.
 */
class PublicationsFilterView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    interface FilterListener {
        fun onClose()
        fun onRegionSelected(item: Region)
        fun onCategorySelected(item: Category, filter: NewspaperFilter)
        fun onSectionSelected(item: Subcategory, filter: NewspaperFilter)
        fun onTagSelected(item: Tag, filter: NewspaperFilter)
        fun onNewspaperSelected(item: Service, filter: NewspaperFilter)
    }

    var container: ViewGroup? = null
    var listener: FilterListener? = null

    /**
     * True unless either container dimension is MATCH_PARENT. Also true when the container or its
     * layout params are null.
     */
    val isWrapContent
        get() = container?.layoutParams?.width != LayoutParams.MATCH_PARENT
                && container?.layoutParams?.height != LayoutParams.MATCH_PARENT

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.publications_filter_view, this)
        if (view != null) {
            container = view.findViewById(R.id.publications_filter_view_container)
            val background: View? = view.findViewById(R.id.publications_filter_view_background)
            // Inflating with this as root returns this view itself, so this makes the panel fill
            // its parent.
            view.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // The close icon and the background are wired with the same code and this view.
            view.findViewById<View>(R.id.close_icon).setOnClickListener(
                FilterClickListener(
                    2,
                    this
                )
            )
            background?.setOnClickListener(
                ClickDispatcher(
                    this,
                    2
                )
            )
            view.findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    fun showItems(title: String, decoration: DividerDecoration?) {
        findViewById<TextView>(R.id.title).text = title
        findViewById<RecyclerView>(R.id.publications_filter_items_view).apply {
            // Keeps at most one decoration: the previous one is removed before another is added.
            // Only phones get dividers; on tablets the list has none.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            if (decoration != null && !DeviceUtils.isTablet())
                addItemDecoration(decoration)
        }
    }
}
