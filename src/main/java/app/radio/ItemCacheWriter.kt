package app.radio

import app.article.model.NavigationState
import library.MyLibraryItem

/**
 * Caches under the item's cid; a null item skips caching without failing.
 */
class ItemCacheWriter(private val item: MyLibraryItem?, private val repository: RadioRepository) : (Any?) -> Unit {
	override fun invoke(state: Any?) {
		val navigationState = state as NavigationState
		item?.cid?.let { cid ->
			repository.cache[cid] = navigationState
		}
	}
}
