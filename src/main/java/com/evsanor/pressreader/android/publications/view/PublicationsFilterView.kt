/*
 * Filter panel that inflates its layout, keeps a reference to the inner container and sets up the
 * items recycler with a vertical linear layout. The close icon and the background tap go to click
 * handlers that both receive this view and the same code 2. showItems later sets the title and
 * swaps the divider decoration. The Listener is stored privately and exposed read-only through
 * listener, so whoever holds this view can reach the callbacks.
 */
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
import app.books2.Category as BookCategory
import app.books3.ClickDispatcher
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.newspaperview.FilterClickListener
import com.evsanor.pressreader.android.publications.model.Region
import dimens.DeviceUtils
import ui.dividers.DividerDecoration

/**
 * Filter panel with a title, a list of choices and a close icon. The listener receives the chosen
 * category, language, country, region or book category, or the dismissal.
 */
class PublicationsFilterView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * What the panel reports: the chosen category, language, country, region or book category
     * (each with the filter it was chosen for), or that it was dismissed.
     */
    abstract class Listener {
        abstract fun onCategorySelected(category: Category, filter: NewspaperFilter?)
        abstract fun onLanguageSelected(language: Language, filter: NewspaperFilter)
        abstract fun onCountrySelected(country: Country, filter: NewspaperFilter)
        abstract fun onRegionSelected(region: Region)
        abstract fun onDismissed()
        abstract fun onBookCategorySelected(bookCategory: BookCategory, filter: NewspaperFilter)
    }

    /**
     * Inner container from the layout; isWrapContent reads its layout params.
     */
    var container: ViewGroup? = null
    private var filterListener: Listener? = null

    /**
     * Read-only access to the listener; it can be changed only through setListener.
     */
    val listener: Listener?
        get() = filterListener

    fun setListener(listener: Listener?) {
        filterListener = listener
    }

    /**
     * True unless the container's width or height is MATCH_PARENT. With no container or no layout
     * params, both checks see null, so the result is true.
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
            // inflate attaches to this view and returns it, so this sets the panel's own layout
            // params to fill its parent whatever the container's size.
            view.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            view.findViewById<View>(R.id.close_icon).setOnClickListener(
                FilterClickListener(
                    2,
                    this
                )
            )
            // The background may be absent from the layout; the safe call skips the handler in
            // that case.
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
            // Only index 0 is removed. Since this method adds at most one decoration and init adds
            // none, repeated calls keep the count at zero or one.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            // Phones get the divider and tablets never do; a null decoration just leaves the old
            // one cleared.
            if (decoration != null && !DeviceUtils.isTablet())
                addItemDecoration(decoration)
        }
    }
}
