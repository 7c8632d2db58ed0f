/*
 * Builds a document's page layout on the first call, keeps it in articleRegions and returns the
 * kept layout on every later call. Each page becomes a DocumentPage tied to that layout and to the
 * document.
 */
package app.document

import app.article2.IssuePage
import java.util.concurrent.Callable

class ContentsLoader constructor(val document: LibraryDocumentItem) : Callable<Any?> {
    override fun call(): Any? {
        if (document.articleRegions == null) {
            DocumentContents(document).apply contents@{
                pages = ArrayList()
                // Picks the first format whose pages are not an empty list; a format with a null
                // list also matches.
                document.formats
                    ?.firstOrNull { it.pages?.isEmpty() != true }
                    ?.pages
                    ?.forEach {
                        it.toModel().also { page ->
                            (pages as MutableList<IssuePage>).add(DocumentPage(page).apply {
                                layout = this@contents
                                issueRef = document
                            })
                        }
                    }
            }.also { document.articleRegions = it }
        }
        return document.articleRegions
    }
}
