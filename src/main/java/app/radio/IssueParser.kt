/*
 * Turns the server's radio response for one issue into a navigation state. Page sizes go into the
 * per-page summaries, and each section with at least one article becomes an article group. The
 * response must be a success and both the cid and the issue date must be set. In any other case it
 * rethrows the error response's exception, which fails the surrounding Single.
 */
package app.radio

import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.article.model.IssueSummary
import app.article.model.NavigationState
import com.evsanor.pressreader.android.core.Service
import java.util.Date

internal class IssueParser(
		private val cid: String?,
		private val issueDate: Date?,
		private val repository: RadioRepository, private val service: Service?
) : (DqResponse) -> NavigationState {
	override fun invoke(dqResponse: DqResponse): NavigationState {
		val response = dqResponse.response
		if (response is SuccessResponse && cid != null && issueDate != null) {
			val newspaper = repository.mapper.newspaperProvider.findNewspaper(null, cid)
			val navigationState = NavigationState()
			val radio = response.xml
			val issue = radio.getChild("issue")
			navigationState.service = service
			// These issue attributes are parsed but not used further
			val freePlayDuration = issue.getAttribute("free-play-duration").toInt()
			val freeArticles = issue.getAttribute("free-articles").toInt()
			val isVoteDisabled = issue.getAttribute("vote-disabled") == "1"
			// The page-image URL gets a format suffix whose two placeholders are filled later with
			// a height and a page number.
			navigationState.issueId = radio.getChild("page-image-url").value + "&height=%s&page=%s"
			radio.getChild("pages").children.forEach {
				navigationState.sectionsById.put(it.getAttribute("page-number").toInt(), IssueSummary(it.getAttribute("page-number"), it.getAttribute("page-width").toInt(), it.getAttribute("page-height").toInt(), it.getAttribute("page-name")))
			}
			val sections = radio.getChild("sections").children
			sections.forEach { section ->
				val articlesList: List<ArticleItem> = section.getChild("articles").children.map { node ->
					ArticleItem(node, newspaper, issueDate)
				}
				val articleGroup = ArticleGroup(section.getAttribute("name"), ArrayList(articlesList))
				// Sections with an empty article list are dropped, so every added group has
				// articles.
				if (articlesList.isNotEmpty()) {
					navigationState.sections.add(articleGroup)
				}
			}
			return navigationState
		} else {
			throw (response as ErrorResponse).exception
		}
	}
}
