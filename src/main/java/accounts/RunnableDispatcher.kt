/*
 * Runs a completion action chosen by kind. Kind 0 turns off the presenter's loading effect. Other
 * kinds treat the target as Main and start authorization with an OnboardingResultHandler unless
 * the activity is finishing.
 */
package accounts

import app.main.OnboardingResultHandler
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

class RunnableDispatcher(
    private val kind: Int,
    private val target: Any
) : Action {

    override fun run() {
        when (kind) {
            0 -> {
                val presenter = target as AccountPresenter
                presenter.setEffect(ViewState.LoadingEffect(false))
                return
            }

            else -> {
                val main = target as Main

                if (!main.isFinishing) {
                    val viewModel = main.viewModel
                    val handler = OnboardingResultHandler(viewModel)

                    viewModel.authorize(handler)
                }
                return
            }
        }
    }
}
