/*
 * Keeps item delegates in a SparseArray under keys 1, 2, 3 and so on, in the order they are added.
 */
package list.adapter

import android.util.SparseArray

class DelegateRegistry<T> {
    val delegates: SparseArray<ItemDelegate<T>> = SparseArray()

    fun addDelegate(delegate: ItemDelegate<T>) {
        delegates.put(delegates.size() + 1, delegate)
    }
}
