package app.onboarding3

import androidx.fragment.app.DialogFragment

/**
 * The banner screen that follows a finished onboarding: a dialog on tablets, a full screen on
 * phones (OnboardingBannerHelper). The fragment factory hands out the same screen for every
 * banner name.
 */
class OnboardingFinishedFragment : DialogFragment()
