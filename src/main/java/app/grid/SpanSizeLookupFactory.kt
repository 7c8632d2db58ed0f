/*
 * Chooses the grid span lookup. Header-aware gives header, loading and footer rows the full width,
 * and otherwise each item's own span applies.
 */
package app.grid

import androidx.recyclerview.widget.GridLayoutManager
import app.comments2.ArticleAdapter

object SpanSizeLookupFactory {

    @JvmStatic
    fun create(
        headerAware: Boolean,
        dataset: ArticleAdapter,
        spanCount: Int
    ): GridLayoutManager.SpanSizeLookup {
        return if (headerAware) HeaderAwareSpanSizeLookup(dataset, spanCount)
        else DefaultSpanSizeLookup(dataset)
    }

}
