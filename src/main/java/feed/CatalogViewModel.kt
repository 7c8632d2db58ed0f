package feed

import com.google.gson.JsonArray
import java.util.concurrent.Callable

/**
 * The feed's items when none of them needs its article fetched: the request data itself.
 */
class CatalogViewModel(private val loader: ArticleListLoader, private val requestData: JsonArray) : Callable<JsonArray> {
    override fun call(): JsonArray = requestData
}
