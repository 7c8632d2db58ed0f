package app.authorization

import io.reactivex.functions.Action as a_2

class UserNameEventPoster(private val viewModel: AccountViewModel, private val userName: String) : a_2 {

    override fun run() {
        // Posts the captured user name to the view model as a state change.
        viewModel.setState(RecoveryEvent.RecoveryStateSuccess(userName))
    }
}
