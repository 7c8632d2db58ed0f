/*
 * Wraps one Article in an event that compares by reference, since it is not a data class.
 */
package app.events

import app.article2.Article

class ArticleEvent(val article: Article)
