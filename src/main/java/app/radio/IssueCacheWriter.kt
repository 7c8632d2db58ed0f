/*
 * Rejects a navigation state with no articles in any section, then caches it in the repository
 * under the given key unless that key is null.
 */
package app.radio

import app.article.model.NavigationState
import com.evsanor.pressreader.android.radio.net.NoArticlesForRadioException

class IssueCacheWriter(private val cid: String?, private val repository: RadioRepository) : (Any?) -> Unit {
	override fun invoke(state: Any?) {
		val navigationState = state as NavigationState
		val size = navigationState.sections.fold(0) { acc, group -> acc + group.articles.size }
		// Example: groups of 3 and 0 articles sum to 3 and the state is cached; all groups empty
		// throws.
		if (size == 0) {
			throw NoArticlesForRadioException()
		}
		cid?.let {
			repository.cache[cid] = navigationState
		}
	}
}
