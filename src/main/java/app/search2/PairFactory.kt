/*
 * Pairs a category list with a string; ResultBuilder's zip combines through it.
 */
package app.search2

import app.catalog.Category

object PairFactory : Function2<List<Category>, String, Pair<List<Category>, String>> {
    override fun invoke(list: List<Category>, query: String) : Pair<List<Category>, String> = Pair(list, query)
}
