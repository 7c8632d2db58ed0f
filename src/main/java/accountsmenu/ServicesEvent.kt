/*
 * Defines the accounts list states: loaded with items, or cleared.
 */
package accountsmenu

import app.base.PaymentStateItem
import app.markers.AccountListItem

sealed interface ServicesEvent : PaymentStateItem
{
    data class ServicesLoaded(val services: List<AccountListItem>) : ServicesEvent
    object ServicesCleared : ServicesEvent
}
