/*
 * URL effects: open a possibly null URL, or none. The fragment handles only OpenUrl.
 */
package about

import app.base.BaseModule

sealed interface UrlAction : BaseModule {
    data class OpenUrl(val url: String?): UrlAction
    object NoUrl: UrlAction
}
