/*
 * Wraps an article identifier string in an event that compares by reference.
 */
package app.events

class ArticleIdEvent(val articleId: String)
