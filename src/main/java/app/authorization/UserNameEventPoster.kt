/*
 * When run as an Rx Action, moves the account view model into the recovery success state, carrying
 * the user name given at construction.
 */
package app.authorization

import io.reactivex.functions.Action

class UserNameEventPoster(private val viewModel: AccountViewModel, private val userName: String) : Action {

    override fun run() {
        viewModel.setState(RecoveryEvent.RecoveryStateSuccess(userName))
    }
}
