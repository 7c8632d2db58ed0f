/*
 * Gives each grid position the span stored on the adapter item at that position.
 */
package app.grid

import androidx.recyclerview.widget.GridLayoutManager
import app.comments2.ArticleAdapter

class DefaultSpanSizeLookup(
    private val dataset: ArticleAdapter
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(i: Int) = dataset.getItem(i).span

}
