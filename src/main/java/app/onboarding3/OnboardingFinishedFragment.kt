package app.onboarding3

import androidx.fragment.app.Fragment

/**
 * The banner screen that follows a finished onboarding. The fragment factory hands out the same
 * screen for every banner name; it has no content of its own beyond its host's.
 */
class OnboardingFinishedFragment : Fragment()
