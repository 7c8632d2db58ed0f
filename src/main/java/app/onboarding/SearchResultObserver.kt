/*
 * Refreshes the fragment's continue button from each non-null EditState update; null values do
 * nothing.
 */
package app.onboarding

import androidx.lifecycle.Observer
import app.editmode.EditState

class SearchResultObserver(private val fragment: OnboardingFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        (value as EditState?)?.let { fragment.updateContinueButton(it) }
    }
}
