/*
 * Renders the publications catalog: a search header above a lazy list that mixes category sections
 * and filter chip rows, or a placeholder list while there are no categories. Each category section
 * gets its items and paging state from the supplied lookups, keyed by category type. Every user
 * gesture becomes a CatalogAction passed to onAction. A hotspot card and an animated top-level
 * filter panel sit in a Box after the column, so they are drawn over the list. Callback lambdas
 * and function objects are wrapped in remember, so their identity changes only when onAction or
 * the download-state lookup changes.
 */
package publications.catalog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import catalogcomponents.CatalogEmptyState
import catalogcomponents.LibraryItemCard
import app.publications.ui2.PublicationCategorySection
import app.ui.filter.FilterChips
import app.ui.filter.showSearchHeader
import app.ui.filter.showTopLevelFilter
import app.items.HasItemId
import categorymodel.PublicationCategoryInfo
import com.evsanor.nationalpost.android.R
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import download.DownloadState
import catalog.filter.CatalogFilterSectionItem
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import paging.PagingState
import theme.LocalCatalogDimensions

@Composable
fun CategoriesScreen(
    modifier: Modifier = Modifier,
    uiState: PublicationsCatalogUiState,
    filtersState: FiltersState,
    onAction: (CatalogAction) -> Unit,
    getCategory: (PublicationCategoryType) -> Flow<List<HasItemId>>,
    getOrCreatePagingState: (PublicationCategoryType) -> MutableStateFlow<PagingState>,
    getOrCreatePublicationDownloadState: (String, Date?) -> StateFlow<DownloadState>,
) {
    // Outer layer that stacks the column, the hotspot card and the filter panel; the caller's
    // modifier goes to the inner Column, not to this Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(42.dp))
            // Search clicks are reported as OnSearchClicked; the lambda is remembered per
            // onAction, so the header gets the same instance across recompositions.
            showSearchHeader(
                modifier = Modifier.padding(LocalCatalogDimensions.current.screenPadding),
                onSearchClick = remember(onAction) {
                    {
                        onAction(
                            CatalogAction.OnSearchClicked
                        )
                    }
                }
            )
            // With no categories, a placeholder list sized by placeholderItemCount is shown; the
            // same setting later decides whether a section shows See all.
            if (uiState.categories.isEmpty()) {
                CatalogEmptyState(count = uiState.catalogSettings.placeholderItemCount)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResource(id = R.dimen.publications_section_spacing)
                    ),
                    content = {
                        items(
                            items = uiState.categories,
                            itemContent = { item: HasItemId ->
                                when (item) {
                                    is PublicationCategoryInfo -> {
                                        // Only PublicationCategoryInfo and
                                        // CatalogFilterSectionItem entries render; any other
                                        // HasItemId falls through the when and draws nothing. The
                                        // category flow is collected with lifecycle awareness and
                                        // holds an empty list until its first emission.
                                        val categoryFlow = getCategory(item.type)
                                            .collectAsStateWithLifecycle(initialValue = emptyList())
                                        // Paging state for this category type, collected as state
                                        // and handed to the section along with its items.
                                        val pagingState = getOrCreatePagingState(item.type)
                                            .collectAsStateWithLifecycle()
                                        val limit = uiState.catalogSettings.placeholderItemCount
                                        // See all is shown only when the loaded list is longer
                                        // than placeholderItemCount: with a limit of 10, 12 items
                                        // show it and exactly 10 do not.
                                        val noMoreItems = limit < categoryFlow.value.size
                                        // The section's load-more and reload gestures are
                                        // forwarded as OnLoadMore and OnReload, carrying the
                                        // category type with the last item index or the page to
                                        // fetch.
                                        PublicationCategorySection(
                                            publicationsCategoryInfoItem = item,
                                            settings = uiState.catalogSettings,
                                            onLoadMore = remember(onAction) {
                                                { type, lastItemIndex ->
                                                    onAction(
                                                        CatalogAction.OnLoadMore(
                                                            type,
                                                            lastItemIndex
                                                        )
                                                    )
                                                }
                                            },
                                            onReload = remember(onAction) {
                                                { type, pageToFetch ->
                                                    onAction(
                                                        CatalogAction.OnReload(
                                                            type,
                                                            pageToFetch
                                                        )
                                                    )
                                                }
                                            },
                                            onItemClick = remember(onAction) {
                                                {
                                                    // The clicked publication is passed through
                                                    // unchanged in OnPublicationClicked.
                                                    onAction(
                                                        CatalogAction.OnPublicationClicked(
                                                            it
                                                        )
                                                    )
                                                }
                                            },
                                            onHiddenItemClick = remember(onAction) {
                                                {}
                                            },
                                            onSeeAllClick = remember(onAction) {
                                                {
                                                    // See all reports the entity it receives as
                                                    // categoryEntity in OnCategoryClicked.
                                                    onAction(
                                                        CatalogAction.OnCategoryClicked(
                                                            categoryEntity = it
                                                        )
                                                    )
                                                }
                                            },
                                            onDownloadStateRequested = remember(
                                                getOrCreatePublicationDownloadState
                                            ) {
                                                // The download-state lookup is wrapped in a
                                                // DownloadStateFactory remembered per lookup
                                                // function, so the section keeps one instance until
                                                // that function changes.
                                                DownloadStateFactory(
                                                    getOrCreatePublicationDownloadState
                                                )
                                            },
                                            categoryCatalog = categoryFlow,
                                            pagingState = pagingState,
                                            hideCategoryTitle = false,
                                            showSeeAll = noMoreItems,
                                        )
                                        // Reports each new content of this category section.
                                        LaunchedEffect(categoryFlow) {
                                            // snapshotFlow emits the current list when the effect
                                            // starts, including the initial empty list, and after
                                            // that only when the value differs from the previous
                                            // one. The effect restarts if categoryFlow becomes a
                                            // different State object.
                                            snapshotFlow { categoryFlow.value }.collect { publications ->
                                                onAction(
                                                    CatalogAction.OnCategoryContentChanged(
                                                        item,
                                                        publications
                                                    )
                                                )
                                            }
                                        }
                                    }

                                    is CatalogFilterSectionItem -> {
                                        // Filter chip rows report a chosen top-level filter and
                                        // its on-screen offset through OnFilterSelected,
                                        // remembered per onAction.
                                        FilterChips(
                                            filterItem = item,
                                            onFilterSelected = remember(onAction) {
                                                OnFilterSelected(onAction)
                                            }
                                        )
                                    }
                                }
                            }
                        )
                    }
                )
            }
        }
        // The hotspot card is pinned to the bottom centre, over the list, only when hotSpotStatus
        // is non-null.
        uiState.hotSpotStatus?.let { hotspot ->
            LibraryItemCard(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                item = hotspot
            )
        }

        // The filter panel slides in from the bottom and out to it over 300 ms; the offset lambda
        // returns the full height, so the panel starts and ends just below its own bounds.
        AnimatedVisibility(
            visible = filtersState.isVisible,
            enter = slideInVertically(animationSpec = tween(300)) { it },
            exit = slideOutVertically(animationSpec = tween(300)) { it }
        ) {
            // When the panel is visible but topLevelFilter is null, nothing is drawn inside it.
            filtersState.topLevelFilter?.let {
                showTopLevelFilter(
                    filter = it,
                    offset = filtersState.offset,
                    onFilterSelected = remember(onAction) {
                        // Choosing a filter item opens it as a general category through
                        // OnGeneralCategoryClick; closing the panel sends OnFiltersClosed.
                        OnGeneralCategoryClick(onAction)
                    },
                    onCloseFilters = remember(onAction) {
                        { onAction(CatalogAction.OnFiltersClosed) }
                    },
                )
            }
        }
    }
}
