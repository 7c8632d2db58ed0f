/*
 * Wraps an uploaded log URL as UrlLogState, so the email body shows that URL.
 */
package feedback

object UrlToLogStateMapper : (String) -> FeedbackEmail.LogState {
    override fun invoke(url: String): FeedbackEmail.LogState =
        FeedbackEmail.LogState.UrlLogState(url)
}
