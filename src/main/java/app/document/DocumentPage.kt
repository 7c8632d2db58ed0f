package app.document

import app.article2.IssuePage
import app.article2.LayoutRect
import app.article2.Link
import kotlin.collections.CollectionsKt
import featured.document.dto.DocumentInfo
/**
 * A page's index, name and section all come from its page number.
 */
class DocumentPage(data: DocumentInfo.DocumentData.Section.Page) : IssuePage() {

    init {
        data.run {
            pageIndex = pageNumber
            name = pageIndex.toString()

            section = pageIndex.toString()

            sizes = intArrayOf(50, 50)

            size = LayoutRect(0, 0, width, height)

            // Only links of type "Hyperlink" become page regions; a null link list leaves articles
            // null.
            articles = links?.filter { it.type == "Hyperlink" }?.map { link ->
                link.run {
                    Link(type, target, rects.map {
                        LayoutRect(it.x.toInt(), it.y.toInt(), it.width.toInt(), it.height.toInt())
                    })
                }
            }?.let { CollectionsKt.toList(it) }
        }
    }
}
