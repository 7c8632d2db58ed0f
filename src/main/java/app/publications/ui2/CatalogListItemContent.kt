/*
 * Renders one row of a lazy list, choosing what to draw from the runtime type of the item at the
 * given index. The list calls it with its item scope, the index, the composer and change flags. It
 * first decides whether recomposition can be skipped, then dispatches to a publication cell or an
 * account details row. Callbacks passed down are wrapped once and kept in the composition, so the
 * same instance is reused until the action behind it changes.
 */
package app.publications.ui2

import af.CategoryDetailEvent
import af.CategoryLoadEvent
import af.PublicationEvent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import java.util.Date
import ky.n0_2
import download.DownloadState
import app.items.HasItemId

class CatalogListItemContent(
    private val items: List<HasItemId>,
    private val onItemAction: (String, Date?) -> n0_2<DownloadState>,
    private val isEnabled: Boolean,
    private val labelProvider: (Any?) -> Any?,
    private val iconProvider: (Any?) -> Any?,
    private val actionProvider: (Any?) -> Any?
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Fills in change bits the caller left unset: 4 or 2 for the scope and 32 or 16 for the
        // index, meaning changed or unchanged.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the row only when the flags mark both scope and index unchanged and Compose allows
        // skipping; otherwise the whole body runs again.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Throws if index is outside items, so the list must report the same item count as this
        // list holds.
        val itemId = items[index]

        // Each branch opens its own replaceable group, so a row whose item changes type swaps its
        // content instead of reusing slots from another branch.
        if (itemId is CategoryDetailEvent) {
            composer.startReplaceableGroup(708292451)
            val clickHandler = ItemSelectAction(iconProvider, itemId)
            val long = CategoryEntityClickAction(actionProvider, itemId)
            composer.startReplaceableGroup(708293136)
            val invalid = composer.changedInstance(onItemAction)
            var onDownloadClick = composer.rememberedValue()
            // Rebuilds the wrapper only on first composition or when onItemAction is a different
            // instance; otherwise the stored one is reused.
            if (invalid || onDownloadClick === Composer.Empty) {
                onDownloadClick = BookmarksCallback(onItemAction)
                composer.updateRememberedValue(onDownloadClick)
            }
            composer.endReplaceableGroup()
            PublicationCell(
                null, clickHandler, long, onDownloadClick as (String, Date?) -> n0_2<DownloadState>,
                null, null, null, null, null, isEnabled, composer, 134217728, 1
            )
            composer.endReplaceableGroup()
        } else if (itemId is CategoryLoadEvent) {
            composer.startReplaceableGroup(708293369)
            composer.startReplaceableGroup(708293454)
            val invalid = composer.changedInstance(labelProvider)
            var long = composer.rememberedValue()
            if (invalid || long === Composer.Empty) {
                long = RankedCategoryHandler(labelProvider)
                composer.updateRememberedValue(long)
            }
            composer.endReplaceableGroup()
            AccountDetailsEvent(itemId, null, long as (Any?) -> Any?, composer, 0, 2)
            composer.endReplaceableGroup()
        } else if (itemId is PublicationEvent) {
            composer.startReplaceableGroup(708293611)
            val long = ItemTapAction(iconProvider, itemId)
            composer.startReplaceableGroup(708293990)
            val invalid = composer.changedInstance(onItemAction)
            var onDownloadClick = composer.rememberedValue()
            if (invalid || onDownloadClick === Composer.Empty) {
                onDownloadClick = DateRequestLambda(onItemAction)
                composer.updateRememberedValue(onDownloadClick)
            }
            composer.endReplaceableGroup()
            // Plain publications get NoOpAction as the second handler and always pass false where
            // category details pass isEnabled.
            PublicationCell(
                null, long, NoOpAction, onDownloadClick as (String, Date?) -> n0_2<DownloadState>,
                null, null, null, null, null, false, composer, 384, 897
            )
            composer.endReplaceableGroup()
        } else {
            // Items of any other type draw nothing, but they still open and close a group so the
            // group structure stays balanced.
            composer.startReplaceableGroup(708294270)
            composer.endReplaceableGroup()
        }
    }
}
