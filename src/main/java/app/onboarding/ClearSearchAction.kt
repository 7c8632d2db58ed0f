/*
 * Opens the fragment's search view and empties its query text.
 */
package app.onboarding

class ClearSearchAction(val fragment: OnboardingFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.searchView?.setIconified(false)
        fragment.searchView?.text = ""
    }
}
