/*
 * On a true emission, shows the onboarding-finished banner for the local store destination through
 * the owner's dialog router, but only when user settings report that banner as needed.
 */
package app.publications.ui

import app.di.AppComponent3
import app.onboarding2.OnboardingBannerHelper
import kotlin.jvm.internal.Lambda

class LocalStoreDialogObserver(val owner: PublicationsHomeFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val show = p1 as Boolean?
        if (show!!) {
            if (AppComponent3.current().getUserSettings().isOnboardingFinishedBannerNeeded("DESTINATION_SCREEN_LOCAL_STORE")) {
                owner.safeContext
                OnboardingBannerHelper.showFinishedBanner(owner.dialogRouter, "DESTINATION_SCREEN_LOCAL_STORE")
            }
        }
    }

}
