package app.dialog

import android.view.View
import app.di.AppContext
import app.editmode.EditState
import app.editmode.NavigationEvent
import app.onboarding.OnboardingFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import onboarding2.OnboardingStatusController

/**
 * Click listener that runs the action selected by [what] on [object].
 *
 * @param what 0 navigates back from an [IxnotorFragment], 1 finishes the onboarding of an
 * [OnboardingFragment], any other value forwards the click to an [ArticleToolsBlock.ActionListener].
 * @param object The target of the action.
 */
class ActionClickListener(private val what: Int, private val `object`: Any?) :
    View.OnClickListener {

    /**
     * The cast in each branch throws ClassCastException when object does not match what, so the
     * two must always be set together.
     */
    override fun onClick(v: View) {
        when (what) {
            0 -> (`object` as IxnotorFragment).routerFragment?.handleBack()
            1 -> {
                val viewModel = (`object` as OnboardingFragment).viewModel
                OnboardingStatusController.reset()
                val userSettings = AppContext.current()!!.userSettings
                val preferences = userSettings.preferences
                // The flag is written twice, through raw preferences and through userSettings, so
                // that readers of either stay in step before notifyChanged fires.
                preferences.edit().putBoolean("need_show_onboarding", false).apply()
                userSettings.setNeedShowOnboardingIntro(false)
                preferences.edit().putBoolean("is_onboarding_passed", true).apply()
                userSettings.updateBannerRotation()
                val target = viewModel.searchQuery
                if (target != null) {
                    // The navigation event carries whether the view model was in editing state at
                    // the moment onboarding ended.
                    val editing = viewModel.actionBarState.value is EditState.Inactive
                    viewModel.navigationEvents.value = NavigationEvent.Finish(target, editing)
                }
            }
            else -> (`object` as ArticleToolsBlock.ActionListener).onMoreRequested(v)
        }
    }
}
