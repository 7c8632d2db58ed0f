package handlers

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonElement
import feed.collections.BaseCollectionLoader
import io.reactivex.functions.Consumer

/**
 * Takes the article's collections as the service now lists them (after a save) as the loader's
 * chosen ones; kind is not read.
 */
class CollectionsUpdateConsumer(val kind: Int, private val loader: BaseCollectionLoader) : Consumer<JsonElement> {
    override fun accept(json: JsonElement) {
        loader.selectedKeys = json.asJsonObject.getAsJsonArray("collections").mapTo(HashSet()) { Collection(it.asJsonObject).id }
    }
}
