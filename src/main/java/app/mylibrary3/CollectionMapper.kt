package app.mylibrary3

import app.comments2.BookmarkCollectionsAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import feed.collections.BaseCollectionLoader
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Turns the loaded collections into the bookmark dialog's list adapter, as the loader builds it;
 * kind is not read.
 */
class CollectionMapper(val kind: Int, private val loader: BaseCollectionLoader) :
    Function<List<Collection>, SingleSource<BookmarkCollectionsAdapter>> {
    override fun apply(collections: List<Collection>): SingleSource<BookmarkCollectionsAdapter> =
        Single.just(loader.buildResult(collections))
}
