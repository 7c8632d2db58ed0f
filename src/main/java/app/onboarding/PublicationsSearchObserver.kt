/*
 * Passes each non-null Resource update to the fragment tagged as PublicationsSearch, without
 * clearing earlier results; null updates are skipped.
 */
package app.onboarding

import androidx.lifecycle.Observer
import app.core.Resource
import app.editmode.ListItem
import app.editmode.PublicationType

class PublicationsSearchObserver(private val fragment: OnboardingFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        (value as Resource<*>?)?.let { fragment.onPublicationsResult(it as Resource<List<ListItem<*>>>, PublicationType.PublicationsSearch) }
    }
}
