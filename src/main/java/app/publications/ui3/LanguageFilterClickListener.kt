/*
 * On click, publishes a LanguageListModel of the filter, the languages and the clicked view
 * through the state source, then sets the state back to null.
 */
package app.publications.ui3

import android.view.View
import app.catalog.Language
import app.catalog.filter.LanguageListModel
import app.publications.hub.StateSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguageFilterClickListener(
    private val filter: NewspaperFilter,
    private val model: StateSource,
    private val languages: List<Any>
) : View.OnClickListener {

    override fun onClick(v: View) {
        model.liveState().setValue(
            LanguageListModel(
                filter,
                @Suppress("UNCHECKED_CAST") (languages as List<Language>),
                v
            )
        )
        model.liveState().setValue(null)
    }
}
