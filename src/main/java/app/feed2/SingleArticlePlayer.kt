package app.feed2

import app.activity.ConfigCache
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.article2.Article
import app.di.AppContext
import app.state.ArticleChange
import app.state.OpenState
import java.util.Locale

/**
 * A player for one article with no sections or pages; navigation calls do nothing and only refresh
 * emits a change.
 */
class SingleArticlePlayer(article: Article) : ThumbnailLoader() {
	val item = ArticleItem(
		article,
		ConfigCache.getConfigSubject().value?.endpoint
	)

	init {
		// Listeners are notified at construction since there is nothing to load asynchronously.
		listeners.deliver(EmptyCallback())
	}

	override val pageCount: Int
		get() = 0
	override val issueCount: Int
		get() = 0

	override val title: String
		get() = item.article?.shortTitle ?: Locale.ENGLISH.language

	override fun getPages(index: Int): List<ArticleItem>? {
		return null
	}

	override val articles: List<ArticleGroup>?
		get() = null

	override fun selectPage(index: Int) {}

	override val isLoading: Boolean
		get() {
			return AppContext.current().userSettings.isEnabled
		}

	override fun refresh() {
		requestThumbnail(ArticleChange(item, OpenState.INSTANCE))
	}

	override fun pause() {}

	override fun resume() {}

	override fun cancel() {}

	override fun release() {}

	override fun previousSection() {}

	override fun savePosition() {}
}
