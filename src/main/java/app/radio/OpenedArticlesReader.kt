/*
 * Restores saved listening progress into a navigation state from the radio database, queried by
 * the state's service id. A state without a service, or a null cursor, is left unchanged, and use
 * closes the cursor.
 */
package app.radio

import android.text.TextUtils
import app.article.model.NavigationState
import radio.data.NewspaperRadioDao

object OpenedArticlesReader : (Any?) -> Unit {
	override fun invoke(state: Any?) {
		val navigationState = state as NavigationState
		navigationState.service?.let { service ->
			val cursor = NewspaperRadioDao.query(service.serviceId, navigationState)
			cursor?.use { cursor ->
				val currentArticleColumnIdx = cursor.getColumnIndex("current_article")
				val currentSectionColumnIdx = cursor.getColumnIndex("current_section")
				val openedArticlesColumnIdx = cursor.getColumnIndex("opened_articles")
				while (cursor.moveToNext()) {
					// Each row overwrites both indices, so the last row wins, while the histories
					// of all rows accumulate.
					navigationState.pageIndex = cursor.getInt(currentArticleColumnIdx)
					navigationState.sectionIndex = cursor.getInt(currentSectionColumnIdx)
					val openedArticles = cursor.getString(openedArticlesColumnIdx)
					// The stored list is bracketed, e.g. "[12,15]": dropping the first and last
					// characters leaves "12,15", which splits into "12" and "15"; "[]" adds
					// nothing.
					if (!TextUtils.isEmpty(openedArticles) && openedArticles.length > 2) {
						openedArticles.substring(1, openedArticles.length - 1).split(",").forEach { openedArticle ->
							navigationState.history.add(openedArticle)
						}
					}
				}
			}
		}
	}
}
