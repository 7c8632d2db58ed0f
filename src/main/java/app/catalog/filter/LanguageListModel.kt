/*
 * Carries a newspaper filter, the languages to list and an anchor view as a BaseModel.
 */
package app.catalog.filter

import android.view.View
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguageListModel(
        val filter: NewspaperFilter,
        val languages: List<Language>,
        val anchor: View)
    : BaseModel()
