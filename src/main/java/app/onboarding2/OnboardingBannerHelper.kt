/*
 * Shows the onboarding-finished banner for a screen, as a dialog on tablets and as an added
 * fragment on phones.
 */
package app.onboarding2

import app.core.NoOpFragmentLambdaB
import app.di.AppContext
import com.evsanor.pressreader.android.core.RouterFragment
import dimens.DeviceUtils

object OnboardingBannerHelper {

    fun showFinishedBanner(fragment: RouterFragment?, screenName: String) {
        // The per-screen flag is cleared first, even when fragment is null and nothing gets shown.
        AppContext.current().userSettings.statePrefs.edit()
            .putBoolean("need_show_onboarding_finished_banner$screenName", false).apply()
        val dialog =
            AppContext.current().libraryCache.fragmentFactory.run { newBannerFragment(
                screenName) }
        val isTablet = DeviceUtils.isTablet()
        if (isTablet) {
            fragment?.childFragmentManager?.let {
                dialog.show(it, "OnBoardingFinishedFragment")
            }
        } else {
            // On phones the banner is added with no tag.
            fragment?.addFragment(dialog, tag = null, func = NoOpFragmentLambdaB)
        }
    }
}
