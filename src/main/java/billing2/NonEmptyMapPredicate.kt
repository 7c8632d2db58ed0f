/*
 * A predicate that is true for any map holding at least one entry.
 */
package billing2

object NonEmptyMapPredicate : (Map<*, *>) -> Boolean {
    override fun invoke(skuInfo: Map<*, *>): Boolean {
        return skuInfo.isNotEmpty()
    }
}
