/*
 * Checks that Gson turns the server's featured items into FeaturedContent whose content is the
 * DocumentInfo variant chosen by the item's "type": a Publication2, a DocumentData, or the shared
 * DocumentInfo.Empty for a type it does not know. The same parsing is checked inside a
 * RecommendedPublications page and for items whose id is missing or null. This Gson has no
 * adapters registered on it, so the choice of subtype comes from how the model classes themselves
 * are set up for Gson.
 */
package featured

import android.app.Application
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublications
import com.google.gson.GsonBuilder
import featured.document.dto.DocumentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturedContentTest {
    private val gson = GsonBuilder().create()

    @Test
    fun featuredItemsOfTheServerBecomePublicationsDocumentsOrEmptySlots() {
        // Three items of different types in one array: a publication, a document with one page
        // format, and a "Video", which the test treats as a type the app does not know.
        val items = gson.fromJson(
            """[{"type":"Publication","id":"p1","data":{"id":5,"cid":"9nyt","displayName":"The Daily"}},
                {"type":"Document","id":"d1","data":{"id":"doc-7","title":"Annual report","description":"2026",
                  "thumbnail":{"width":300,"height":400,"imageId":"thumb7"},
                  "formats":[{"id":"f1","name":"pages","order":0,
                    "pages":[{"pageNumber":1,"width":800,"height":1000},{"pageNumber":2,"width":800,"height":1000}]}]}},
                {"type":"Video","id":"v1","data":{}}]""",
            Array<FeaturedContent>::class.java
        )

        val publication = items[0].content as DocumentInfo.Publication2
        assertEquals("9nyt", publication.cid)
        assertEquals("The Daily", publication.displayName)

        // The document's fields are mapped under other names: "description" becomes subtitle and
        // the thumbnail's imageId becomes previewInfo.url, while pageCount is 2, matching the two
        // entries in its one format's pages.
        val document = items[1].content as DocumentInfo.DocumentData
        assertEquals("doc-7", document.id)
        assertEquals("Annual report", document.title)
        assertEquals("2026", document.subtitle)
        assertEquals(2, document.pageCount)
        assertEquals("thumb7", document.previewInfo?.url)

        // A type the app doesn't know keeps an empty slot.
        assertTrue(items[2] is FeaturedContent.EmptyContent)
        // assertSame: the empty slot holds the one shared Empty object, not an equal copy.
        assertSame(DocumentInfo.Empty, items[2].content)
    }

    @Test
    fun aPageOfRecommendedPublicationsListsItsPublications() {
        // The page wraps its items under "items"; each is parsed as in the first test, and the
        // order of the list is kept.
        val page = gson.fromJson(
            """{"items":[{"type":"Publication","id":"p1","data":{"id":5,"cid":"9nyt"}},
                         {"type":"Publication","id":"p2","data":{"id":6,"cid":"1lmd"}}],
                "meta":{}}""",
            RecommendedPublications::class.java
        )
        assertEquals(listOf("9nyt", "1lmd"), page.items!!.map { (it.content as DocumentInfo.Publication2).cid })
    }

    @Test
    fun featuredPublicationsWithoutAnIdAreKept() {
        // The first item has no "id" key and the second an explicit null; both still parse in
        // order, so an item needs no id.
        val items = gson.fromJson(
            """[{"type":"Publication","data":{"id":5,"cid":"9nyt"}},
                {"type":"Publication","id":null,"data":{"id":6,"cid":"1lmd"}}]""",
            Array<FeaturedContent>::class.java
        )
        assertEquals(listOf("9nyt", "1lmd"), items.map { (it.content as DocumentInfo.Publication2).cid })
    }
}
