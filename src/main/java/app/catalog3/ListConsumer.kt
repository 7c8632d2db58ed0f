package app.catalog3

import app.catalog.CatalogUpdater
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.functions.Consumer

/**
 * Forwards values to a function, or for kind 3 and up stores issue dates on a CatalogUpdater.
 */
class ListConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            else -> (target as CatalogUpdater).saveIssueDates(value as List<Newspaper>)
        }
    }
}
