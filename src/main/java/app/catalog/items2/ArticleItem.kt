/*
 * Holds one feed article and its display state for the list. FeedItemFactory fills it field by
 * field. The secondary constructors set the article, mark state 1 and attach either a display
 * config or a home feed section.
 */
package app.catalog.items2

import app.activity.UserActivity
import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class ArticleItem() : ListItem {
    /**
     * Must be set before getItemId is called, because the id is read from the article's name.
     */
    lateinit var article: Article
    var index = 0
    var state = 0
    var isLoading = false
    var isExpanded = false
    var sortOrder = 0
    var displayConfig: DisplayConfig? = null
    var token: String? = null
    var section: HomeFeedSection? = null
    var social: UserActivity? = null
    /** Where the feed grid places the article: the left half of a pair, its width in pixels and its span. */
    var isLeft = false
    var width = 0
    var span = 0

    constructor(article: Article) : this() {
        this.article = article
        state = 1
    }

    constructor(article: Article, displayConfig: DisplayConfig?) : this(article) {
        this.displayConfig = displayConfig
    }

    constructor(article: Article, section: HomeFeedSection?) : this(article) {
        this.section = section
    }

    /**
     * Returns an empty string, not null, when no token was parsed.
     */
    override fun getTitle2(): String = token ?: ""
    /**
     * Two items for articles with the same name get the same id.
     */
    override fun getItemId(): Long = article.getName().hashCode().toLong()
    override fun getType(): Int = 2

    /**
     * Every flag defaults to false except showBookmarks, which defaults to true.
     */
    data class DisplayConfig(val hideIssueTitle: Boolean = false,
                      val showIssueAuthorOrPublicationNameInsteadDate: Boolean = false,
                      val hideIssueDownloadedIcon: Boolean = false,
                      val alwaysShowDescription: Boolean = false,
                      val hideCommentsCaption: Boolean = false,
                      val hideSimilarStoriesCaption: Boolean = false,
                      val showBookmarks: Boolean = true)
}
