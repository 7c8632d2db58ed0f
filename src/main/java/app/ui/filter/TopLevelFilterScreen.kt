/*
 * Shows the filters of one top-level filter group either as a sized popup placed below the button
 * that opened it, or as a full-screen panel with a title bar and close button. A remembered flag
 * picks the mode, and the same flag sets the Column's size and offset and decides whether the top
 * bar is shown. A tap on the backdrop closes the view, and a tap on a row reports that row's
 * filter.
 */
package app.ui.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import categories.CategoriesItem
import catalog.filter.CatalogFilterItem
import catalog.filter.CatalogTopLevelFilterItem
import app.ui.modifier.conditional
import androidx.compose.ui.graphics.Color
import com.evsanor.nationalpost.android.R
import i1.i0_2

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTopLevelFilter(
    topLevelFilter: CatalogTopLevelFilterItem,
    anchorOffset: Offset,
    modifier: Modifier = Modifier,
    onFilterClicked: (CatalogFilterItem) -> Unit,
    onClose: () -> Unit,
) {
    // true: a sized popup placed below the filter button; false: full screen with a top bar
    val isPopup = remember { mutableStateOf(i0_2.h()) }
    // This box fills the screen and is clickable, so a tap that no child consumes calls onClose.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable { onClose() }
    ) {
        val buttonHeight = dimensionResource(R.dimen.publication_filter_button_height)
        val popupHeight = dimensionResource(R.dimen.publication_filter_popup_height)
        val popupWidth = dimensionResource(R.dimen.publication_filter_popup_width)
        // In popup mode the Column gets the fixed popup size and is moved by the anchor plus the
        // button height. For example, at density 2 with anchor (40, 100) px and a 48 dp button, x
        // stays 40 px and y becomes (50 + 48) dp = 196 px.
        Column(
            modifier = modifier
                .conditional(!isPopup.value) { fillMaxSize() }
                .conditional(isPopup.value) { size(popupWidth, popupHeight) }
                .conditional(isPopup.value) { offset(OffsetModifierLambda(buttonHeight, anchorOffset)) }
                .background(MaterialTheme.colorScheme.secondary)
        ) {
            // Only full-screen mode gets a title bar and divider; the popup shows just the list.
            if (!isPopup.value) {
                // The close action is remembered with onClose as its key, so the same
                // DelegatingAction is reused until a different onClose is passed.
                TopAppBar(
                    title = {
                        Text(
                            text = topLevelFilter.localizedDisplayName,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = remember(onClose) { DelegatingAction(onClose) }) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onSecondary,
                    ),
                )
                Divider(modifier = Modifier.height(12.dp))
            }
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = if (topLevelFilter.type == CategoriesItem) {
                    // Rows of a CategoriesItem group are spaced 16 dp apart; any other type stacks
                    // rows with no gap.
                    Arrangement.spacedBy(16.dp)
                } else {
                    Arrangement.spacedBy(0.dp)
                },
            ) {
                // Each row's click handler captures its own filter, so onFilterClicked receives
                // the tapped item. Every row gets an empty parent name and a selection callback
                // that returns an empty list.
                items(topLevelFilter.filters) { filter ->
                    FilterItemLayout(filterItem = filter,
                        filterAction = {
                            onFilterClicked(filter)
                        },
                        parentName = "",
                        selectedValuesCallback =  { emptyList<String>() }
                    )
                }
            }
        }
    }
}
