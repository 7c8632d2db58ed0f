package feed

import onboarding2.ConsumerFunctionAdapter2
import app.adapters.FlatMapFunctionAdapter
import app.catalog.items2.ListItem
import app.di.AppComponent3 as AppComponent
import app.gallery.ServiceCursorHelper
import app.pagepreview.LayoutSize
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.net.URLEncoder

/**
 * Provider for the news feed.
 * Fetches the items of a social profile's collection, page by page.
 */
open class BookmarksFeed(service: Service?,
                         val socialProfileId: String?,
                         val collection: Collection?,
                         val useContentProxy: Boolean = true,
                         val filterHiddenItems: Boolean = false) :
    ArticleListLoader(service) {

  lateinit var mLayoutManager: LayoutSize

  var endReached = false
  var lastToken = ""

  open val isPagingEnabled = true

  init {
    AppComponent.current().component.inject(this@BookmarksFeed)
  }

  override fun load(): zt.l_2<List<ListItem>> {
    val collectionId = collection?.id
    // socialProfileId goes through toString(), so a null id becomes the text "null" in the path.
    val request = ApiRequest(ServiceCursorHelper.currentService(), "users/${URLEncoder.encode(socialProfileId.toString())}/collections/${URLEncoder.encode(collectionId)}/items")
    request.addQueryParameter("useContentProxy", "true")
    // An empty token asks for the first page; each parsed page replaces it with the next one.
    request.addQueryParameter("startToken", lastToken)
    request.addQueryParameter("limit", "18")
    // The query always says useContentProxy=true; the flag only controls following redirects.
    request.followRedirects = useContentProxy
    return ku.b_2(request.get().n().l(vu.a_2.b), ConsumerFunctionAdapter2(1, ParseBookmarksPage(this@BookmarksFeed)))
  }

  override fun getRequestParams(): HashMap<String, String?> = hashMapOf("socialProfileId" to socialProfileId)

  override fun getViewType() = "bookmarks"
  /**
   * Returns endReached as it stands, so it becomes true only once an empty page has been parsed.
   */
  override fun hasMore() = endReached
  /**
   * Only the token is cleared; endReached stays as it was.
   */
  override fun reset() {
    lastToken = ""
  }

  override fun onDataReady(result: List<ListItem>): zt.l_2<List<ListItem>> =
      super.onDataReady(result).h(FlatMapFunctionAdapter(1, BookmarksMergeLambda(result, this)))
}
