package app.article2

import android.app.Application
import android.sax.RootElement
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleTextRulesTest {

    @Test
    fun paragraphMarkupsFollowTheirRules() {
        val block = TextBlock(JsonParser.parseString("""
            {"text": "Quoted words", "type": "title", "markups": [
              {"start": 4, "end": 4, "formatting": 1},
              {"start": 0, "end": 6, "formatting": 3, "attributes": {"href": "http://a"}},
              {"start": 0, "end": 12, "formatting": 7, "attributes": {"html": "<b>first</b>"}},
              {"start": 0, "end": 12, "formatting": 7, "attributes": {"html": "<i>second</i>"}}
            ]}""".trimIndent()))

        // The empty bold range is dropped; the link and both HTML markups stay.
        assertEquals(3, block.markers.size)
        // An HTML markup overrides the title type, and the first HTML markup is the one shown.
        assertEquals(3, block.type)
        assertEquals("<b>first</b>", block.html)
        // A paragraph given as a plain string keeps no markups.
        assertEquals(0, TextBlock(JsonParser.parseString("\"plain\"")).markers.size)
    }

    @Test
    fun pageMediaRegionsAreKeptOnlyWithARectAndAtLeastTheMinimumSize() {
        val root = RootElement("page")
        val context = AnalyticsEvent.MediaContext(null, root.getChild("mediaRegions").getChild("mediaRegion"))
        val xml = """
            <page><mediaRegions>
              <mediaRegion><name>small video</name><rect>10 20 30 40</rect></mediaRegion>
              <mediaRegion><name>no rect</name></mediaRegion>
              <mediaRegion><name>gallery</name><rect>0 0 200 150</rect></mediaRegion>
            </mediaRegions></page>""".trimIndent()
        SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader.run {
            contentHandler = root.contentHandler
            parse(InputSource(StringReader(xml)))
        }

        val items = context.items.map { it as AnalyticsEvent }
        assertEquals(listOf("small video", "gallery"), items.map { it.name })
        // A region smaller than 60 x 50 is grown to that size, keeping its position.
        assertEquals(listOf(10, 20, 60, 50), items[0].layoutRect.let { listOf(it.left, it.top, it.width, it.height) })
        assertEquals(200, items[1].layoutRect.width)
        assertNull(context.current)
    }
}
