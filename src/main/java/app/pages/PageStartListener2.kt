/*
 * For each page start element, builds an IssuePage from its attributes and appends it to
 * collector.pages, creating that shared list on first use so PageDbWriter can store it later.
 */
package app.pages

import android.sax.StartElementListener
import app.article2.IssueLayout
import app.article2.IssuePage
import app.article2.LayoutRect
import org.xml.sax.Attributes

class PageStartListener2(val collector: ParseResult, val item: IssueLayout) : StartElementListener {
    override fun start(attributes: Attributes) {

        if (collector.pages == null) {
            collector.pages = ArrayList<IssuePage>()
        }

        val page = IssuePage()
        page.layout = item
        page.pageIndex = attributes.getValue("PageNumber").toInt()
        page.name = attributes.getValue("PageName")
        page.section = attributes.getValue("Section")
        // The size becomes a rect at the origin, e.g. W=800 and H=600 give "0 0 800 600".
        page.size = LayoutRect.parseRect("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"))

        // ZoomScales is comma-separated integers, e.g. "100,200" gives sizes [100, 200]; a missing
        // or non-numeric value throws.
        val ids = attributes.getValue("ZoomScales").split(",").toTypedArray()
        page.sizes = IntArray(ids.size)
        var i = 0
        while (i < ids.size) {
            page.sizes!![i] = ids[i].toInt()
            ++i
        }

        collector.pages?.add(page)
    }

}
