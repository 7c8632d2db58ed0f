/*
 * Function object that returns a newspaper's cid string.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper

object CatalogItemCidMapper : (Newspaper) -> String {
    override fun invoke(it: Newspaper): String = it.cid
}
