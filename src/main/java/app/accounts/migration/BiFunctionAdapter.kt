package app.accounts.migration

import io.reactivex.functions.BiFunction

/**
 * Wrapper to use Lambda as Rx BiFunction
 */
internal class BiFunctionAdapter(
    private val mapper: PublicationListMerger,
) : BiFunction<List<String>, List<String>, List<String>> {

    /**
     * Delegates to the merger so it can be passed to Single.zip.
     */
    override fun apply(t1: List<String>, t2: List<String>): List<String> {
        return mapper.invoke(t1, t2)
    }
}
