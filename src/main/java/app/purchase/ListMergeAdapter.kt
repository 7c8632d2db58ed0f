/*
 * Serves as both an RxJava BiConsumer and a BiFunction around one untyped target. accept calls the
 * target as a two-argument function, while apply treats it as a SearchResultsAdapter.ResultsHolder
 * and fills its recommendations. The target must match the role it is used in, or the cast fails.
 */
package app.purchase

import app.api.SearchApi
import app.search.SearchResultsAdapter
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

class ListMergeAdapter(val target: Any) : BiConsumer<Any?, Any?>, BiFunction<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {
        val block = target as (Any?, Any?) -> Unit
        block(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(first: Any, second: Any): Any {
        val holder = target as SearchResultsAdapter.ResultsHolder
        val primary = first as List<*>?
        val secondary = second as List<*>?

        holder.content.recommendations = primary as List<SearchApi.SearchTerm>?
        if (primary == null || primary.isEmpty()) {
            holder.content.recommendations = secondary as List<SearchApi.SearchTerm>?
        }
        return holder
    }
}
