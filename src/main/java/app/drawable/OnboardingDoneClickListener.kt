/*
 * Handles the onboarding "maybe later" button. When appMode is enabled, it records in user
 * settings that onboarding need not be shown and has been passed, then refreshes banner rotation.
 * In every case it closes the owning screen with RESULT_NONE.
 */
package app.drawable

import android.view.View
import app.articledetails.BaseController
import app.di.AppComponent3
import onboarding2.OnboardingStatusController

class OnboardingDoneClickListener(val owner: OnboardingFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val base: BaseController = this.owner
        // Without appMode the stored settings are left unchanged, but the screen still closes
        // below.
        if (AppComponent3.current().appConfiguration.appMode.enabled) {
            OnboardingStatusController.current.run {
                val settingsStore = AppComponent3.current().userSettings
                settingsStore.statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                settingsStore.setNeedShowOnboardingIntro(false)
                settingsStore.statePrefs.edit().putBoolean("is_onboarding_passed", true).apply()
                settingsStore.updateBannerRotation()
            }
        }
        base.finishWithTargetController(OnboardingFragment.RESULT_NONE)
        base.activityAsBase
    }
}
