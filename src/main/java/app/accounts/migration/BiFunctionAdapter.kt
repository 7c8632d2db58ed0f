/*
 * Lets the publication list merger serve as a zip function by casting both untyped inputs to
 * string lists.
 */
package app.accounts.migration

import io.reactivex.functions.BiFunction

/**
 * Wrapper to use Lambda as Rx BiFunction
 */
internal class BiFunctionAdapter(
    private val mapper: PublicationListMerger,
) : BiFunction<Any, Any, List<String>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: Any, t2: Any): List<String> {
        return mapper.invoke(t1 as List<String>, t2 as List<String>)
    }
}
