/*
 * About-screen actions: a no-op, or a tapped item's possibly null URL.
 */
package about

import app.base.UiAction

sealed interface AboutAction : UiAction {
    object NoOp : AboutAction
    data class OnUrlItemClicked(val url: String?) : AboutAction
}
