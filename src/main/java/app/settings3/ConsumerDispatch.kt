/*
 * Kinds 0 and 1 call target as a one-argument function with the item; any other kind needs a
 * MyLibraryItemDownloader target and clears its dataJob.
 */
package app.settings3

import io.reactivex.functions.Consumer

import library.MyLibraryItemDownloader

class ConsumerDispatch(val kind: Int, val target: Any) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val function = target as (Any?) -> Any?
                function.invoke(o)
            }
            1 -> {
                val function = target as (Any?) -> Any?
                function.invoke(o)
            }
            else -> {
                val downloader = target as MyLibraryItemDownloader
                val e = o as Throwable
                downloader.dataJob.set(null)
            }
        }
    }
}
