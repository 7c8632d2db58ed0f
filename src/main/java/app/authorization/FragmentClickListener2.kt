package app.authorization

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import analytics3.AnalyticsTracker
import app.authorization.binding.AuthorizationViewBinding
import app.di.AppComponent3
import app.download2.TranslationLanguages
import app.feed.TextFlowFragment
import app.mirovik.presenter.ArticleViewMode
import app.mirovik.presenter.ViewModePopup
import dimens.DeviceUtils
import com.evsanor.nationalpost.android.R
import text.isNotBlankOrNull

internal class FragmentClickListener2(private val fragment: Fragment,
                                      private val data: Any,
                                      private val type: Int
): View.OnClickListener {

    /**
     * Type 0 expects an AuthorizationFragment with an AuthorizationViewBinding; any other type
     * expects a TextFlowFragment with a translation language as data.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                (fragment as AuthorizationFragment).apply {
                    val binding = data as AuthorizationViewBinding
                    val registrationUrl = viewModel.appConfiguration.accounts.registrationUrl
                    // A configured registration URL opens externally; otherwise the in-app
                    // registration form is shown.
                    if (registrationUrl.isNotBlankOrNull()) {
                        val navigationController = AppComponent3.getInstance().getNavigationController()
                        navigationController.openUrl(requireContext(), registrationUrl)
                        // On phones the fragment closes after handing off to the URL; on other
                        // devices it stays open.
                        if (!DeviceUtils.isTablet()) {
                            finish()
                        }
                    } else {
                        // Carries the username typed on the sign-in form over to the registration
                        // form.
                        val usernameLayout = binding.registrationForm.usernameLayout
                        val editText = usernameLayout.editText
                        if (editText != null) {
                            editText.setText(authorizationForm.usernameLayout.editText?.text)
                        }
                        // Done on the keyboard is routed to EditorDoneListener instead of moving
                        // focus.
                        usernameLayout.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                        usernameLayout.editText?.setOnEditorActionListener(EditorDoneListener(usernameLayout, this))
                        val context = requireContext()
                        val formAnimator = binding.formAnimator
                        formAnimator.setInAnimation(context, R.anim.slide_left_in)
                        formAnimator.setOutAnimation(requireContext(), R.anim.slide_left_out)
                        // Slides the animator forward to the registration form.
                        formAnimator.showNext()
                    }
                }
            }

            else -> {
                (fragment as TextFlowFragment).apply {
                    val modePopup = ViewModePopup(
                        ContextThemeWrapper(
                            context,
                            R.style.Theme_Pressreader
                        )
                    )
                    modePopup.setup(
                        viewModel.pageType,
                        data as TranslationLanguages.Language,
                        ArticleViewMode.TEXT_VIEW,
                        AnalyticsTracker.FlowType.DOWNLOADED_ISSUE,
                        true,
                        ToolsListener()
                    )
                    // Filled by getLocationOnScreen with x at index 0 and y at index 1.
                    val location = IntArray(2)
                    val badgeView = translationBadgeView
                    badgeView.getLocationOnScreen(location)
                    // Placed bottom-centre relative to the badge's window with a 144 dp vertical
                    // offset converted to pixels.
                    modePopup.showAtLocation(
                        badgeView,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        DeviceUtils.dpToPx(144)
                    )
                }
            }
        }
    }

}
