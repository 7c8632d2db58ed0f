/*
 * Turns article-search and text-scale updates into changes to their targets, choosing the
 * behaviour by the constructor tag. With tag 0 the value is a Resource, and the adapter's mData
 * list is edited to match each state. Success appends a next page, fills a fresh list, or marks
 * loadingMore. Loading inserts placeholders or restores cached articles. Error and Idle reset the
 * loader, and Error also shows a toast. Any other tag makes the target view reapply its text
 * scale.
 */
package app.publications.search

import android.widget.Toast
import androidx.lifecycle.Observer
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.core.Resource
import app.di.AppComponent3
import app.pagepreview.TextScaleUtil
import app.items.LoadingItemHolder

class ArticleSearchObserver(private val tag: Int, private val target: Any) :
    Observer<Any?> {

    /**
     * The tag decides how target and value are cast, so a tag paired with the wrong target or
     * value type throws ClassCastException here.
     */
    override fun onChanged(value: Any?) {
        when (tag) {
            0 -> {
                val adapter = target as SearchResultsArticlesAdapter
                val result = value as Resource<*>
                if (result is Resource.Success<*>) {
                    // A Success is applied only when isCurrentQuery accepts its data; otherwise
                    // the adapter is left untouched.
                    if (adapter.isCurrentQuery(result.data as ArticlesSearchResult)) {
                        val hasNestedCarousels = adapter.hasNestedCarousels
                        if (hasNestedCarousels) {
                            adapter.removeLoadStories()
                        }
                        // updating is true only while reloadLoader runs, and the Error and Idle
                        // branches repeat the same three steps.
                        adapter.updating = true
                        adapter.reloadLoader()
                        adapter.updating = false
                        val articles = (result.data as ArticlesSearchResult)
                        val startOffset = articles.startOffset
                        val items = articles.items
                        val data = adapter.mData

                        // Appending needs a non-zero offset and more rows than the pinned ones,
                        // for example startOffset 20 with 22 rows of which 2 are pinned.
                        if (startOffset != 0 && data.size > adapter.collectPinnedItems(true).size) {
                            // next page appended after the items already shown

                            val startPosition = data.size

                            // items carries every result so far, so a list no longer than
                            // startOffset brings nothing new and only loadingMore is set.
                            if (items == null || items.size <= startOffset) {

                                adapter.loadingMore = true

                            } else {

                                // With 40 items and offset 20, entries 20 to 39 are added at the
                                // old mData size, and 20 rows are notified.
                                val newData = items.subList(startOffset, items.size)

                                data.addAll(
                                    adapter.toViewItems(newData)
                                )

                                adapter.notifyItemRangeInserted(
                                    startPosition, newData.size
                                )

                                val section =
                                    if (hasNestedCarousels) SearchPagerAdapter.Section.All else SearchPagerAdapter.Section.Articles
                                // The event fires only if the view model is still alive and shows
                                // All (nested carousels) or Articles; it reports the total item
                                // count, not the page size.
                                if (adapter.viewModelRef.get()?.currentSection?.value == section) {
                                    AppComponent3.current().eventStorage.onArticlesLoaded(
                                        items.size,
                                        hasNestedCarousels
                                    )
                                }
                            }
                        } else if (items != null && items.isNotEmpty()) {
                            // refresh with new data

                            adapter.filterArticles(true)

                            // The position is taken before addSortingItem, so the notified range
                            // covers the sorting rows and the articles, for example (2, 1 + 10).
                            val startPosition = data.size
                            val sortingItems = adapter.addSortingItem()

                            data.addAll(
                                adapter.toViewItems(items)
                            )

                            adapter.notifyItemRangeInserted(
                                startPosition, items.size + sortingItems
                            )

                            adapter.loadingMore = false

                        } else {
                            // Reached for an empty or null result, or when the offset is zero or
                            // no rows sit beyond the pinned ones with nothing to add.
                            adapter.filterArticles(false)
                            adapter.loadingMore = true
                        }
                    }
                } else if (result is Resource.Loading<*>) {
                    val hasNestedCarousels = adapter.hasNestedCarousels
                    val data = adapter.mData

                    if (hasNestedCarousels) {
                        adapter.removeLoadStories()
                        val startPosition = data.size
                        // The count returned by addSortingItem is the number of rows it inserted,
                        // and a notification is sent only when that count is positive.
                        val added = adapter.addSortingItem()
                        if (added > 0) {
                            adapter.notifyItemRangeInserted(
                                startPosition, added
                            )
                        }
                    }

                    if (adapter.articleItems.isEmpty()) {

                        with(data) {
                            add(LoadingItemHolder(null))
                            add(LoadingItemHolder(null))
                            add(LoadingItemHolder(null))
                        }

                        // The three placeholders were just appended, so they start at data.size -
                        // 3.
                        adapter.notifyItemRangeInserted(data.size - 3, 3)

                    } else {

                        val placesForPinnedItems = adapter.collectPinnedItems(true).size

                        // Cached articles are put back only when mData holds no more than the
                        // pinned rows; notifyLoadComplete runs either way.
                        if(data.size <= placesForPinnedItems) {
                            val articleItems = adapter.articleItems

                            val insertionStart = data.size
                            val sortingItems = adapter.addSortingItem()

                            data.addAll(adapter.toViewItems(articleItems))

                            adapter.notifyItemRangeInserted(insertionStart, articleItems.size + sortingItems)
                        }
                        adapter.notifyLoadComplete()
                    }
                } else if (result is Resource.Error<*>) {
                    if (adapter.hasNestedCarousels) {
                        adapter.removeLoadStories()
                    }
                    adapter.updating = true
                    adapter.reloadLoader()
                    adapter.updating = false
                    adapter.filterArticles(false)
                    // The toast uses the application context, so it does not depend on any screen
                    // still being shown.
                    Toast.makeText(
                        AppComponent3.current().appContext,
                        AppComponent3.current().appContext.getString(R.string.error_network_error),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (result is Resource.Idle<*>) {
                    adapter.updating = true
                    adapter.reloadLoader()
                    adapter.updating = false
                    adapter.filterArticles(false)
                }
            }
            else -> {
                // Every non-zero tag lands here, and a value that is not a ScaleChangedEvent fails
                // the cast before applyTextScale runs.
                val view = target as ArticleDetailsView
                val event = value as TextScaleUtil.ScaleChangedEvent
                view.applyTextScale()
            }
        }

    }

}
