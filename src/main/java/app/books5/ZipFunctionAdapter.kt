/*
 * Adapts MergeLocalRemoteFunction to RxJava's BiFunction, so it can combine a local book list with
 * a remote item list, for example in a zip.
 */
package app.books5

import app.books2.MyLibrarySingleItem
import app.library2.MyLibraryBook
import io.reactivex.functions.BiFunction

class ZipFunctionAdapter(function: MergeLocalRemoteFunction) :
    BiFunction<List<MyLibraryBook>, List<MyLibrarySingleItem>, Pair<List<MyLibrarySingleItem>, Set<String>>> {
    /**
     * Held as a Kotlin function type; apply passes both lists through unchanged and returns its
     * Pair.
     */
    val function: (List<MyLibraryBook>, List<MyLibrarySingleItem>) -> Pair<List<MyLibrarySingleItem>, Set<String>> =
        function

    override fun apply(first: List<MyLibraryBook>, second: List<MyLibrarySingleItem>): Pair<List<MyLibrarySingleItem>, Set<String>> {
        return function(first, second)
    }
}
