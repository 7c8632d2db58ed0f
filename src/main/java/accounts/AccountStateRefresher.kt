/*
 * Runs after a successful account delete: it clears the selection and emits ClearEvent when no
 * online user remains, and otherwise reloads the menu.
 */
package accounts

import io.reactivex.functions.Action

class AccountStateRefresher(
    private val owner: AccountPresenter
) : Action {

    override fun run() {
        val self = owner

        if (!self.accountStore.hasOnlineRegisteredUser()) {
            self.service = null
            self.setEffect(ViewState.ClearEvent)
        } else {
            self.setEffect(ViewState.ReloadMenu())
        }
    }
}
