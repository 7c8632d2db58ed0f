package app.document

import java.util.concurrent.Callable

class ContentsLoader constructor(val document: LibraryDocumentItem) : Callable<Any?> {
    override fun call(): Any? {
        // Contents are built once and cached on the document; later calls return the cached
        // object.
        if (document.articleRegions == null) {
            DocumentContents(document).apply contents@{
                pages = ArrayList()
                document.document.sections
                    ?.firstOrNull { it?.pages?.isEmpty() != true }
                    ?.pages
                    ?.forEach {
                        it?.also { page ->
                            pages.add(DocumentPage(page).apply {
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
