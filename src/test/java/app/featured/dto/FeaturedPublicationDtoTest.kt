/*
 * Parses server JSON with Gson into featured DTOs and checks their conversion to DocumentInfo
 * models. The first test covers a publication whose nested latestIssue becomes the model's latest
 * issue, with its page size and date. The second covers a document page whose hyperlink elements
 * keep their areas, and a page without elements.
 */
package app.featured.dto

import android.app.Application
import com.google.gson.GsonBuilder
import featured.document.dto.DocumentInfo
import featured.document.dto.FeaturedDocumentFormatPageDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturedPublicationDtoTest {
    /**
     * Dates are read as yyyy-MM-dd, the form of issueDate in the JSON; the expected Date at the
     * end is parsed by this same gson, so format and time zone agree on both sides.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()

    @Test
    fun featuredPublicationFromTheServerBecomesAFeaturedItemWithItsLatestIssue() {
        val dto = gson.fromJson(
            """{"id":5,"cid":"9nyt","type":"Newspaper","displayName":"The Daily","slug":"the-daily",
               "isFree":true,"rank":2,"categories":[1,4],"countries":["us"],
               "latestIssue":{"cid":"9nyt","issueDate":"2026-12-01","firstPage":{"width":1200,"height":1800}}}""",
            FeaturedPublicationDto::class.java
        )
        val publication: DocumentInfo = dto.toPublication()
        // This cast fails the test if toPublication returns any other DocumentInfo subtype.
        publication as DocumentInfo.Publication2
        assertEquals("9nyt", publication.cid)
        assertEquals("The Daily", publication.displayName)
        assertEquals(true, publication.isFree)
        assertEquals(listOf(1, 4), publication.categories)
        assertEquals(1200, publication.latestIssue?.pageSize?.width)
        assertEquals(1800, publication.latestIssue?.pageSize?.height)
        assertEquals(gson.fromJson("\"2026-12-01\"", java.util.Date::class.java), publication.latestIssue?.issueDate)
    }

    @Test
    fun documentPagesKeepTheirLinkedAreas() {
        val page = gson.fromJson(
            """{"pageNumber":3,"width":800,"height":1000,"imageId":"img3",
               "elements":[{"url":"https://example.org","type":"Hyperlink","areas":[{"x":1.5,"y":2,"width":10,"height":20}]}]}""",
            FeaturedDocumentFormatPageDto::class.java
        ).toModel()
        assertEquals(3, page.pageNumber)
        val element = page.elements!!.single()
        assertEquals("https://example.org", element.url)
        // The JSON gives y, width and height as integers (2, 10, 20), and they must come out as
        // 2.0, 10.0 and 20.0 for this Area to be equal.
        assertEquals(DocumentInfo.DocumentData.Page.Area(1.5, 2.0, 10.0, 20.0), element.areas.single())

        // A page JSON with no elements key must leave elements null, not an empty list.
        val bare = gson.fromJson("""{"pageNumber":1,"width":1,"height":1}""", FeaturedDocumentFormatPageDto::class.java).toModel()
        assertNull(bare.elements)
    }
}
