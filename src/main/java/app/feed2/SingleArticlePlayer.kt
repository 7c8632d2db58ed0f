/*
 * Presents one Article as a single-item player with nothing to navigate. Listeners get an
 * EmptyCallback straight away, since nothing is fetched. refresh re-requests the item with
 * OpenState. Counts are zero, the list getters return null, and the navigation and save methods do
 * nothing.
 */
package app.feed2

import app.activity.ConfigCache
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.article2.Article
import app.di.AppContext
import app.state.ArticleChange
import app.state.OpenState
import java.util.Locale

class SingleArticlePlayer(article: Article) : ThumbnailLoader() {
	/**
	 * The endpoint is null while the config subject holds no value.
	 */
	val item = ArticleItem(
		article,
		ConfigCache.getConfigSubject().value?.endpoint
	)

	init {
		listeners.onNext(EmptyCallback())
	}

	override fun getPageCount(): Int = 0
	override fun getIssueCount(): Int = 0

	/**
	 * Falls back to the English language code when the article has no short title.
	 */
	override fun getTitle(): String = item.article?.shortTitle ?: Locale.ENGLISH.language

	override fun getPages(index: Int): List<ArticleItem>? {
		return null
	}

	override fun getArticles(): List<ArticleGroup>? = null

	override fun selectPage(index: Int) {}

	override fun isLoading(): Boolean {
		return AppContext.current().userSettings.isUseLocalTts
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
