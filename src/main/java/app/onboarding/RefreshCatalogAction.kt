/*
 * When invoked, delegates to the view model's back-press handling.
 */
package app.onboarding

class RefreshCatalogAction(private val fragment: OnboardingFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.viewModel.onBackPressed()
    }
}
