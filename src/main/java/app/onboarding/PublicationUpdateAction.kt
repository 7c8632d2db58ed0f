package app.onboarding

import com.evsanor.pressreader.android.core.catalog.Newspaper

class PublicationUpdateAction(val fragment: OnboardingFragment) : Function1<Newspaper?, Unit> {
    override fun invoke(newspaper: Newspaper?) {
        newspaper?.let {
            // The cell is refreshed twice, first partially and then fully, for the same newspaper.
            fragment.updatePublicationCell(it, full = false)
            fragment.updatePublicationCell(it, full = true)
        }
    }
}
