/*
 * Builds an android.sax element path for account-status, mirovik-locations and location, and hangs
 * a HotspotLocationListener on the location element that appends into a list. The test then parses
 * XML with three locations and checks which of them reach the list and how their attributes are
 * read.
 */
package app.hotspot

import android.app.Application
import android.sax.RootElement
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation
import org.junit.Assert.assertEquals
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotspotLocationListenerTest {

    @Test
    fun hotspotStatusLocationsAreReadAndAMalformedOneIsSkipped() {
        // The geofence locations of a hotspot status response, as HotspotManager.fetchStatus reads them
        val root = RootElement("account-status")
        val locations = ArrayList<HotspotLocation>()
        // As a start-element listener, it reads each location from that element's attributes as
        // the element opens.
        root.getChild("mirovik-locations").getChild("location").setStartElementListener(HotspotLocationListener(locations))

        // The JDK's SAX parser (android.util.Xml's native Expat is not in the test host)
        val reader = SAXParserFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null)
            .apply { isNamespaceAware = true }.newSAXParser().xmlReader
        // The root's handler passes events only to elements on the declared path.
        reader.contentHandler = root.contentHandler
        // In b2, lat is "north", which is not a number.
        reader.parse(InputSource(StringReader("""<account-status><mirovik-locations>
            <location id="a1" lat="49.28" lng="-123.12" radius="150"/>
            <location id="b2" lat="north" lng="-123.1" radius="80"/>
            <location id="c3" lat="49.3" lng="-123.1" radius="200"/>
            </mirovik-locations></account-status>""")))

        // Document order is kept, and c3 still comes through after the bad b2, so one malformed
        // entry does not end the parse.
        assertEquals(listOf("a1", "c3"), locations.map { it.locationId })
        assertEquals(150L, locations[0].radius)
        // A delta of 0.0 demands the exact parsed value.
        assertEquals(-123.12, locations[0].longitude, 0.0)
    }
}
