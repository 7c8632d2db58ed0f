/*
 * Kind 0 calls target as a one-argument function with the item; any other kind needs a
 * NewspaperItemViewHolder target and logs the item as a Throwable, tagged for that one call with
 * the holder's tag.
 */
package app.settings3

import timber.log.Timber

import io.reactivex.functions.Consumer

import app.articles.preview.NewspaperItemViewHolder

class ErrorLogConsumer(val kind: Int, val target: Any) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val function = target as (Any?) -> Any?
                function.invoke(o)
            }
            else -> {
                val holder = target as NewspaperItemViewHolder
                val e = o as Throwable
                Timber.tag(holder.tag)
                Timber.e(e)
            }
        }
    }
}
