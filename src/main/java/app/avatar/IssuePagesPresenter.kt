/*
 * Holds the pages view and the page URL builder that PageListLambda uses.
 */
package app.avatar

import app.core.ImageUrlBuilder
import app.web.WebIssues

class IssuePagesPresenter(
    val issuePagesView: WebIssues
) : DisposableHolder() {

    val pageFactory = ImageUrlBuilder()

}
