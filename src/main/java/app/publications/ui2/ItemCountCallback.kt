package app.publications.ui2

import af.PublicationCategoryInfo
import androidx.compose.runtime.State
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import app.items.HasItemId

/**
 * Builds the callback that asks for more items, passing null as the category.
 */
class ItemCountCallback(
    private val onCountChanged: (PublicationCategoryType?, Int) -> Unit,
    private val presenter: PublicationCategoryInfo,
    private val itemsState: State<List<HasItemId>>
) : () -> Unit {
    /**
     * The count is read from the state at call time, so it reflects items added after this object
     * was built.
     */
    override fun invoke() {
        // The number of items already shown is passed on as the offset to continue from
        val count = itemsState.value.size
        onCountChanged(null, count)
    }
}
