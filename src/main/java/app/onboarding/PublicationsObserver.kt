/*
 * Forwards each non-null Resource update to the fragment as a Publications result; null updates
 * are ignored.
 */
package app.onboarding

import androidx.lifecycle.Observer
import app.core.Resource
import app.editmode.ListItem
import app.editmode.PublicationType

class PublicationsObserver(private val fragment: OnboardingFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        (value as Resource<*>?)?.let {
            // Earlier results are cleared first, unlike the search observer.
            fragment.clearResults()
            fragment.onPublicationsResult(it as Resource<List<ListItem<*>>>, PublicationType.Publications)
        }
    }
}
