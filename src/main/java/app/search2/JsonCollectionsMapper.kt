/*
 * RxJava BiFunction whose behaviour depends on kind. With 0, it passes both arguments to a
 * two-argument function supplied as context. With any other value, it treats context as a
 * SmartPopupWindow and both arguments as Gson JSON elements.
 */
package app.search2

import app.article3.SmartPopupWindow
import com.google.gson.JsonElement
import io.reactivex.functions.BiFunction

class JsonCollectionsMapper(
    private val kind: Int,
    private val context: Any
) : BiFunction<Any, Any, Any> {

    override fun apply(componentsJsonItem: Any, pagesetsJsonItem: Any): Any {
        return when (kind) {
            0 -> {
                val f = context as (Any?, Any?) -> Any
                f(componentsJsonItem, pagesetsJsonItem)
            }
            else -> {
                // Stores the config JSON on the window, loads page sets from the components
                // object's "collections" array, and returns the components element. JSON that is
                // not an object, or that has no "collections" array, makes the Gson accessors
                // throw.
                val viewModel = context as SmartPopupWindow
                val componentsJson = componentsJsonItem as JsonElement
                val configJson = pagesetsJsonItem as JsonElement
                viewModel.pageSetJson = configJson
                viewModel.loadPageSets(
                    componentsJson.asJsonObject["collections"].asJsonArray,
                    configJson
                )
                componentsJson
            }
        }
    }
}
