/*
 * Parses licence JSON through the app's shared Gson into BookLicense and checks three fields: the
 * id, the end of the rights as a Date, and the href of the link whose rel is publication. A second
 * case shows what comes out when the end is null and no publication link exists.
 */
package app.books2

import android.app.Application
import app.files.JsonUtils
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookLicenseTest {

    private fun parse(json: String): BookLicense =
        JsonUtils.defaultGson.fromJson(JsonParser.parseString(json), BookLicense::class.java)

    @Test
    fun licenceFromTheAccessServiceGivesItsEndAndPublicationLink() {
        val licence = parse(
            """{"id":"lic-7","issued":"2026-01-05T10:00:00Z","updated":"2026-01-05T10:00:00.250Z",
               "rights":{"print":0,"copy":0,"start":"2026-01-05T10:00:00Z","end":"2026-02-04T11:30:00+01:00"},
               "links":[{"rel":"hint","href":"https://h.example/hint"},
                        {"rel":"publication","href":"https://p.example/book.lcpdf","type":"application/pdf+lcp"}]}"""
        )
        assertEquals("lic-7", licence.id)
        // 11:30 at +01:00 is 10:30 UTC
        assertEquals(Date(1770201000000L), licence.rights.expirationDate)
        // Only the link with rel publication gives the URL, so the hint link listed before it is
        // passed over.
        assertEquals("https://p.example/book.lcpdf", licence.publicationUrl)
    }

    @Test
    fun licenceWithoutRightsEndOrPublicationLinkHasNoExpiryAndNoUrl() {
        // The end is null and the only link is a hint, so expirationDate is null and
        // publicationUrl is empty rather than null.
        val licence = parse("""{"id":"lic-8","rights":{"end":null},"links":[{"rel":"hint","href":"x"}]}""")
        assertNull(licence.rights.expirationDate)
        assertEquals("", licence.publicationUrl)
    }
}
