/*
 * Carries an issue's index and total count; number and title are constructor-only parameters.
 */
package app.article.model

class IssueSummary(
    number: String,
    val index: Int,
    val total: Int,
    title: String,
)
