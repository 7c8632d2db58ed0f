/*
 * Sends each language click and its filter to the PublicationsFilterView listener's
 * onLanguageSelected; the listener is read at the moment of the click, and a null listener means
 * nothing happens.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Language
import app.publications.search.LanguageAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class PublicationsFilterLanguageAdapter(
        private val publicationsFilterView: PublicationsFilterView):
            LanguageAdapter.OnLanguageClickListener{
    override fun onLanguageClick(language: Language, filter: NewspaperFilter) {
        publicationsFilterView.listener?.run {
            onLanguageSelected(language, filter)
        }
    }
}
