/*
 * Builds a navigation state from a library item's own page layout, loading that layout and storing
 * it on the item first when it is missing. Every page is registered as a summary keyed by its page
 * index. Only pages with blocks contribute articles, which are grouped by section name in the
 * order the sections first appear. A result with no sections throws, so the caller's Single fails
 * instead of emitting an empty state.
 */
package app.radio

import app.activity.ConfigCache
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.article.model.IssueSummary
import app.article.model.NavigationState
import app.article2.IssueLayout
import app.article2.IssuePage
import library.MyLibraryItem
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class IssueDataLoader(private val service: Service?,
                      private val issue: MyLibraryItem?) : Callable<NavigationState> {
	override fun call(): NavigationState {
		if (issue?.articleRegions == null && issue != null) {
			issue.articleRegions = IssueLayout.load(issue)
		}
		val navigationState = NavigationState().apply {
			id = issue?.issueId
			service = this@IssueDataLoader.service
			issueId = ""
		}
		val sectionMap = LinkedHashMap<String, ArticleGroup>()
		issue?.articleRegions?.getPages(false)?.let { pages ->

			val regionPages = mutableListOf<IssuePage>()
			pages.forEach { page ->
				navigationState.sectionsById.put(page.pageIndex, IssueSummary(page.pageIndex.toString(), page.size.width, page.size.height, page.name))
				if (!page.blocks.isNullOrEmpty()) {
					regionPages += page
				}
			}

			regionPages.forEach {page ->
				val articles = mutableListOf<ArticleItem>()
				// Looked up before the merge; articles on the first page of a section are tagged
				// once their group is created.
				val section = sectionMap[page.section]
				articles += page.blocks
						?.map { ArticleItem(it, ConfigCache.configSubject.getValue()?.endpoint).also { article -> article.sectionName = section?.title } }
						?.toList()
						?: emptyList()

				if (articles.size > 0) {
					if (section == null) {
						// The new group takes a copy of the list, but the items in it are the same
						// objects, so tagging them here also tags the group's articles.
						sectionMap[page.section] = ArticleGroup(page.section, ArrayList(articles)).also { group -> articles.forEach { it.sectionName = group.title } }
					} else {
						section.articles.addAll(articles)
					}
				}
			}
		}
		navigationState.sections.addAll(sectionMap.values)
		if (navigationState.sections.isEmpty()) {
			throw RuntimeException("No data")
		}
		return navigationState
	}
}
