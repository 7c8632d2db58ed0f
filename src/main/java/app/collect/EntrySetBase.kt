/*
 * Entry set whose membership and removal delegate to the map exposed by its MapEntryOwner
 * subclass.
 */
package app.collect

abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override operator fun contains(element: E): kotlin.Boolean {
        return (this as MapEntryOwner<E, K, V>).map.containsEntry(element)
    }

    final override fun remove(element: E): kotlin.Boolean {
        val map = (this as MapEntryOwner<E, K, V>).map
        map.prepareWrite()
        val index = map.indexOf(element.key)
        if (index >= 0) {
            val valueArray = map.values!!
            // Removal needs both key and value to match; an entry with the same key but another
            // value returns false.
            if (valueArray[index] == element.value) {
                map.removeAt(index)
                return true
            }
        }
        return false
    }
}
