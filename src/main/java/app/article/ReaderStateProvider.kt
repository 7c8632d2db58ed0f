/*
 * Returns the content binding's readerState untyped, reading it anew at each call.
 */
package app.article

import app.ui.binding.ListBinding

class ReaderStateProvider (
    private val owner: ListBinding,
): (() -> Any?) {
    override fun invoke(): Any? {
        return owner.contentBinding.readerState
    }
}
