package app.feed

import app.catalog.items2.ArticleItem
import app.catalog.items2.PublicationItem
import app.reading.ReadingEvent
import com.evsanor.pressreader.android.reading.nativeflow.adapters.BookmarksDataProvider
import kotlin.jvm.internal.Lambda

class CollectionEventHandler(@JvmField val owner: BookmarksFragment) : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? {
        val e = it as ReadingEvent
        owner.recyclerView?.k0(0)
        val id = e.item.id
        // Only the first matching article or publication is handled; the method returns right
        // after.
        for (item in owner.adapter.loader.items) {
            if (item is ArticleItem && id == item.article.name || item is PublicationItem && item.info.id == id) {
                // An item stays listed if its collections still match the filter.
                if (!owner.matchesCollectionFilter((owner.adapter.loader as BookmarksDataProvider).collection, e.collections)) {
                    owner.adapter.removeItem(e.item.id)
                }

                owner.updateEmptyState()
                return Unit
            }
        }
        // If no item matches, the whole list is reloaded instead.
        owner.adapter.reload(false)
        return Unit
    }
}
