package feed

import app.catalog.items2.ListItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

/**
 * A loader with no items. isEndReached() returns true, so callers take it as finished.
 */
class EmptyArticleListLoader(service: Service) : ArticleListLoader(service) {

    override fun isEndReached(): Boolean {
        return true
    }

    override fun source(): Observable<List<ListItem>> {
        return Observable.just(arrayListOf())
    }

    override fun getSourceType(): String {
        return ""
    }

    override fun reset() {

    }

}
