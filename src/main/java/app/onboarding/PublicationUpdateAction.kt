package app.onboarding

import com.evsanor.pressreader.android.core.catalog.Newspaper

class PublicationUpdateAction(val fragment: OnboardingFragment) : Function1<Newspaper?, Unit> {
    override fun invoke(newspaper: Newspaper?) {
        newspaper?.let {
            // The newspaper's cell is refreshed in both grids: the main grid, then the search results.
            OnboardingFragment.updatePublicationCell(fragment, it, false)
            OnboardingFragment.updatePublicationCell(fragment, it, true)
        }
    }
}
