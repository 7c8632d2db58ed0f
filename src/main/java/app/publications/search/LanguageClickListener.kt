/*
 * Forwards a row click to the adapter's current listener with the language and filter. It does
 * nothing when no listener is set.
 */
package app.publications.search

import android.view.View
import app.catalog.Language

class LanguageClickListener(private val adapter: LanguageAdapter, private val language: Language): View.OnClickListener
{
    override fun onClick(v: View?) {
        adapter.listener?.onLanguageClick(language, adapter.filter)
    }
}
