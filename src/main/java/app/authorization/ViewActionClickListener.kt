/*
 * Dispatches a click by kind, casting target to what each branch needs. Kind 0 checks the recovery
 * user name and starts recovery through a DialogPresenter. Kind 1 switches onboarding to
 * publication search. Any other kind asks an article tools listener for comments.
 */
package app.authorization

import android.view.View
import app.core.DialogPresenter
import app.editmode.PublicationType
import app.onboarding.OnboardingFragment
import inputs.inputText
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import text.isNotBlankOrNull
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding

class ViewActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as AuthorizationFragment
                val binding = (fragment.binding as AuthorizationSocialBinding)
                val toRecovery = binding.authorizationRecovery.recoveryUserName.inputText()
                when {
                    // A non-blank name first clears the field's error, so no stale message stays
                    // beside a submitted name.
                    toRecovery.isNotBlankOrNull() -> {
                        fragment.showError(binding.authorizationRecovery.recoveryUserName, null)
                        val presenter =
                            DialogPresenter(fragment.activity).apply {
                                actionCallback = RecoveryAction(fragment, toRecovery)
                                dismissCallback = RouterDismissCallback(fragment)
                            }
                        presenter.performAction()
                    }
                    else -> {
                        // Reads the error string through the clicked view, which must be non-null
                        // here. Focus then goes back to the empty field.
                        fragment.showError(
                            binding.authorizationRecovery.recoveryUserName,
                            view!!.context.getString(R.string.error_empty_username)
                        )
                        binding.authorizationRecovery.recoveryUserName.requestFocus()
                    }
                }
            }
            1 -> {
                val onboardingFragment = target as OnboardingFragment
                onboardingFragment.viewModel.run {
                    // The screen is changed first, so updateActionBarState runs against the search
                    // screen.
                    screen.value = PublicationType.PublicationsSearch
                    updateActionBarState()
                }
            }
            else -> {
                val listener = target as ArticleToolsBlock.ActionListener
                listener.onCommentRequested()
            }
        }
    }
}
