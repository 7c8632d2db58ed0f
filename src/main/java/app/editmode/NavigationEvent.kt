/*
 * Navigation events extend OneShotFlag; Finish carries a destination and whether it was skipped.
 */
package app.editmode

import app.core.OneShotFlag

sealed class NavigationEvent : OneShotFlag() {
    data class Finish(val destination: String, val isSkipped: Boolean) : NavigationEvent()
}
