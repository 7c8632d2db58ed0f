/*
 * Handles the single-collection state stream. It shows each state in the loading view, and on
 * Success it reads the data as a feed id and builds the list. The first Success creates the
 * BookmarksFeed and ArticleAdapter and stores them on the fragment. Every Success rebuilds the
 * decorations, the layout manager and the scroll listener.
 */
package app.collections

import android.util.TypedValue

import androidx.recyclerview.widget.GridLayoutManager

import com.evsanor.nationalpost.android.R

import app.core.Resource
import app.logging.showStatus
import app.pagepreview.LayoutSize
import app.pagepreview.LayoutSizeFit
import feed.BookmarksFeed
import feed.ForcedLanguageProcessor
import app.gallery.ServiceCursorHelper
import ui.decoration.GridSpacingDecoration
import app.grid.SpanSizeLookupFactory

internal class CollectionsLoader(val fragment: CollectionsBaseFragment) : (Resource<*>?) -> Unit {

    override fun invoke(result: Resource<*>?) {
        // A null state is ignored, and so is any state that arrives while the fragment has no
        // view.
        if (result == null) {
            return
        }
        val self = fragment
        val view = self.view
        if (view != null) {
            result.showStatus(self.loadingStatusView, null)
            if (result is Resource.Success<*>) {
                // The cast throws if a Success carries anything other than a String.
                val cid = result.data as String
                self.recyclerView?.run {
                    val context = view.context

                    var adapter = self.adapter
                    val isTablet = self.isTablet

                    if (adapter == null) {
                        // Built only when no adapter exists, so a later Success with a different
                        // cid reuses the first feed.
                        self.collectionPages = BookmarksFeed(ServiceCursorHelper.currentService(), cid, self.viewModel.selectedCollection).apply {
                            listeners.add(ForcedLanguageProcessor(context))
                        }

                        self.adapter = CollectionsBaseFragment.ArticleAdapter(
                                isTablet,
                                self,
                                self.collectionPages,
                                when {
                                    self.settings.feedOptions.fitLayout -> LayoutSizeFit(context, 0, 0)
                                    else -> LayoutSize(context, 0, 0)
                                }
                        )

                        adapter = self.adapter
                    }

                    val value = TypedValue()
                    context.resources.getValue(R.integer.rss_column_count, value, true)
                    // the decoration spreads over the configured columns only on tablets
                    val columnCount = if (isTablet) value.data else 1

                    // Old decorations are removed so that repeated Successes do not stack spacing.
                    while (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }

                    addItemDecoration(GridSpacingDecoration().apply {
                        spanCount = columnCount
                    })

                    self.toolbar?.run {
                        addOnScrollListener(CollectionsBaseFragment.ToolbarScrollListener(this))
                    }

                    // The grid always uses the resource column count; the span lookup decides how
                    // many columns each item takes.
                    layoutManager = GridLayoutManager(context, value.data).also {
                        if (adapter != null) {
                            it.spanSizeLookup = SpanSizeLookupFactory.create(isTablet, adapter, value.data)
                        }
                    }
                    this.adapter = self.adapter

                    // Renews the layout size from the view's context, fit when the feed options ask for it.
                    adapter?.blockResolver = if (self.settings.feedOptions.fitLayout) LayoutSizeFit(view.context, 0, 0) else LayoutSize(view.context, 0, 0)

                }
            }
        }
    }
}
