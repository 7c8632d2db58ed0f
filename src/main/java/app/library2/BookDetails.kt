/*
 * Adapts a MyLibraryBook to the Issue interface. Only the catalog id is real; the date values are
 * fixed.
 */
package app.library2

import app.article2.Issue
import java.util.Date
import java.util.Locale

class BookDetails(val book: MyLibraryBook) : Issue() {

    override fun getCatalogId(): String = book.cid

    /**
     * Date(0) is the epoch, returned in place of a real issue date.
     */
    override fun getDate(): Date = Date(0)

    override fun getDateString(): String = ""

    override fun formatDate(format: String?, locale: Locale?): String = ""

}
