/*
 * When the parsed element closes, writes the IssuePage objects that PageStartListener2 gathered in
 * the shared ParseResult into the "pages" table, in one transaction that first clears that issue's
 * old rows.
 */
package app.pages

import android.content.ContentValues
import android.sax.EndElementListener
import app.article2.IssuePage
import app.di.AppComponent3
import logging.Logger2

class PageDbWriter(val collector: ParseResult) : EndElementListener {
    override fun end() {
        // A null list means no page start element was seen, so nothing is written.
        collector.pages?.let { collected ->
            @Suppress("UNCHECKED_CAST")
            val pageList = collected as List<IssuePage>

            val cv = ContentValues()
            val databaseHelper = AppComponent3.current().databaseHelper
            // Without a writable database the call returns before any transaction begins.
            val database = databaseHelper.writableDatabase ?: return

            try {
                database.beginTransaction()

                // Old rows are removed by the first page's issue rowId only; an empty list deletes
                // nothing and commits an empty transaction.
                if (pageList.isNotEmpty()) {
                    database.delete(
                        "pages",
                        "my_library_item_id=?",
                        arrayOf(pageList[0].layout.issue!!.rowId.toString())
                    )
                }

                for(page in pageList) {
                    // The single ContentValues is reused, so clearing drops the previous page's
                    // columns.
                    cv.clear()
                    cv.put("my_library_item_id", page.layout.issue!!.rowId)
                    cv.put("page_number", page.pageIndex)
                    cv.put("page_name", page.name)
                    cv.put("section_name", page.section)
                    cv.put("width", page.size.width)
                    cv.put("height", page.size.height)
                    cv.put("zoom_scales", page.idsToString())

                    database.insert(
                        "pages", null,
                        cv
                    )
                }
                // Any exception above, including a null issue hit by !!, skips this line, so
                // endTransaction rolls everything back.
                database.setTransactionSuccessful()
            } catch (error: Exception) {
                Logger2.log(error)
            } finally {
                database.endTransaction()
            }
        }
    }

}
