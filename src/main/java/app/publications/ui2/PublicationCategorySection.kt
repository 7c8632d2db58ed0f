/*
 * Renders one category as a horizontally scrolling row of items, followed by a trailing status
 * cell, and asks for more items once the row is scrolled far enough. The row's items come from
 * publicationState. A derived flag watches the row's layout, and a launched effect turns each
 * change of that flag to true into an onReadyToLoadMore call. Item clicks are routed by runtime
 * type to one of three callbacks. The trailing cell gets the paging state, the retry callback, the
 * category and the catalog settings.
 */
package app.publications.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import af.CategoryDetailEvent
import af.PublicationCategoryInfo
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import download.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.Date
import catalog.CatalogSettingsItem
import app.items.HasItemId
import app.items.ProgressItem
import ze.PagingState

@Composable
fun PublicationCategorySection(
    category: PublicationCategoryInfo,
    catalogSettings: CatalogSettingsItem,
    modifier: Modifier = Modifier,
    onReadyToLoadMore: (PublicationCategoryType?, Int?) -> Unit,
    onRetryClick: (PublicationCategoryType?, Int?) -> Unit,
    onItemClick: (HasItemId) -> Unit = {},
    onCategoryDetailEvent: (CategoryDetailEvent) -> Unit = {},
    onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    getOrCreatePublicationDownloadState: (String, Date) -> Flow<DownloadState?>,
    publicationState: State<List<HasItemId>>,
    pagingState: State<PagingState>,
    isUserSubscribed: Boolean = false,
    showDivider: Boolean
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The scroll state is remembered across recompositions, so the derived flag reads the same
        // row's visible items each time.
        val listState: LazyListState = rememberLazyListState()

        // True once the last visible row item reaches the last progress item's index
        val isLastCategoryVisible by remember {
            // Recomputes when the layout info or the list it reads changes, but readers are only
            // invalidated when the boolean result actually flips.
            derivedStateOf {
                // Before the row has laid out any item, the visible list is empty and the flag
                // stays false.
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf false

                // The threshold is the row index of the last progress item; with no progress
                // items nothing ever triggers loading.
                val progressItems = publicationState.value.filterIsInstance<ProgressItem>()
                val progressIndex = publicationState.value.indexOfLast { it is ProgressItem }
                if (progressIndex == -1) return@derivedStateOf false

                // Example: nine items followed by one progress item give threshold 9, so loading
                // triggers once that progress item (index 9) is visible.
                lastVisibleItem.index >= progressIndex
            }
        }

        // Keyed on the flag, so the effect restarts on each change. The snapshotFlow then emits
        // the current value, and distinctUntilChanged drops repeated values within one run.
        LaunchedEffect(isLastCategoryVisible) {
            snapshotFlow { isLastCategoryVisible }
                .distinctUntilChanged()
                .collect { visible: Boolean ->
                    if (visible) {
                        // The type is passed as null and the count is the full list size, progress
                        // items included. For example, nine publications plus one progress item
                        // pass 10.
                        onReadyToLoadMore(null, publicationState.value.size)
                    }

                }
        }
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            state = listState,
        ) {
                // Keys come from itemId and must be unique within the row, since LazyRow rejects
                // duplicate keys. The content type is the item's class, so compositions are only
                // reused between items of the same class. Clicks are checked against
                // CategoryDetailEvent first, then PublicationCategoryEntity; anything else goes to
                // onItemClick.
                items(
                items = publicationState.value,
                key = { it.itemId },
                contentType = { it::class.java }
            ) { item ->
                CatalogListItemContent(
                    item = item,
                    displayMode = isUserSubscribed,
                    onItemClick = { clickedItem ->
                        when (clickedItem) {
                            is CategoryDetailEvent -> onCategoryDetailEvent(clickedItem)
                            is PublicationCategoryEntity -> onCategoryClicked(clickedItem)
                            else -> onItemClick(clickedItem)
                        }
                    },
                    attachProcessState = getOrCreatePublicationDownloadState
                )
            }

            // A single cell added after every list item, so it always sits at the end of the row,
            // one index past the last item.
            item {
                CategoryItemContent(
                        categoryPagingState = pagingState.value,
                        onRetryClick = onRetryClick,
                        categoryInfo = category,
                        catalogSettings = catalogSettings,
                        publicationState = publicationState
                    )
            }
        }
    }
}
