/*
 * Draws the trailing item of a paged category list: an empty-state view, a loader, or an error row
 * with retry. The checks run in order, so an empty list shows the empty state even while loading
 * or failed, and an error shows only once loading has stopped. Retry is a remembered
 * ItemCountCallback that reports the current item count as the offset.
 */
package app.publications.ui2

import af.PublicationCategoryInfo
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import catalog.CatalogSettingsItem
import app.items.HasItemId
import ze.PagingState

class CategoryItemContent(
    private val itemsState: State<List<HasItemId>>,
    private val dataSource: CatalogSettingsItem,
    private val downloadState: State<PagingState>,
    private val onCategoryClick: (PublicationCategoryType?, Int) -> Unit,
    private val categoryModel: PublicationCategoryInfo
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips when the change flags allow it and Compose is skipping; the scope argument is not
        // used otherwise.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when {
            itemsState.value.isEmpty() -> {
                composer.startReplaceableGroup(708294358)
                Void(dataSource.emptyState, null, composer, 0, 2)
                composer.endReplaceableGroup()
            }
            downloadState.value.isLoading -> {
                composer.startReplaceableGroup(708294561)
                EndlessLoader(null, composer, 0, 1)
                composer.endReplaceableGroup()
            }
            downloadState.value.hasError -> {
                composer.startReplaceableGroup(708294663)
                composer.startReplaceableGroup(708294706)
                // The retry callback is rebuilt if any of its three inputs changes. For example,
                // with 20 items loaded, a tap calls onCategoryClick(null, 20), and the count is
                // read at tap time.
                val invalid = composer.changedInstance(onCategoryClick) or
                    composer.changed(categoryModel) or
                    composer.changed(itemsState)
                var countChanged = composer.rememberedValue()
                if (invalid || countChanged === Composer.Empty) {
                    countChanged = ItemCountCallback(onCategoryClick, categoryModel, itemsState)
                    composer.updateRememberedValue(countChanged)
                }
                composer.endReplaceableGroup()
                AccountDetailsFragment(null, countChanged as () -> Unit, composer, 0, 1)
                composer.endReplaceableGroup()
            }
            else -> {
                // A loaded, error-free, non-empty list adds nothing here.
                composer.startReplaceableGroup(708294828)
                composer.endReplaceableGroup()
            }
        }
    }
}
