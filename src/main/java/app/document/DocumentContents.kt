/*
 * Gives a library document a layout with pages but no articles: every article query answers false,
 * zero, null or an empty list, and only the reading direction comes from the document.
 */
package app.document

import app.article2.Article
import app.article2.IssueLayout

import app.activity.CollectionItem

class DocumentContents constructor(val document: LibraryDocumentItem) : IssueLayout(document) {
    /**
     * Starts empty; nothing in this class adds page sets.
     */
    override var pageSets: List<CollectionItem>? = arrayListOf()

    override fun findPageSet(pageNumbers: Set<Int?>?): CollectionItem? = null

    override fun hasArticles() = false

    override fun hasArticlesLegacy() = false

    override fun getArticles(): List<Article> = arrayListOf()

    override val articleCount: Int
        get() = 0

    override fun getArticleKeys(): ArrayList<String> = arrayListOf()

    override fun getArticleKeyRange(index: Int): List<String> = arrayListOf()

    override fun buildArticleIndexForLegacyReader(): List<Article> = arrayListOf()

    /**
     * Reading direction is taken from the document's right-to-left flag.
     */
    override val isRightToLeftReading: Boolean
        get() = document.isRightToLeft()
}
