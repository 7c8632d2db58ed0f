package app.radio

import app.article.model.NavigationState
import library.MyLibraryItem

/**
 * Caches under the item's issue id; a null item skips caching without failing.
 */
class ItemCacheWriter(private val item: MyLibraryItem?, private val repository: RadioRepository) : (Any?) -> Unit {
	override fun invoke(state: Any?) {
		val navigationState = state as NavigationState
		item?.issueId?.let { issueId ->
			repository.cache[issueId] = navigationState
		}
	}
}
