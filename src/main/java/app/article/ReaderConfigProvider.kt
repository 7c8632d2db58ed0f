/*
 * Returns the content binding's readerConfig untyped, reading it anew at each call.
 */
package app.article

import app.ui.binding.ListBinding

class ReaderConfigProvider (
    private val owner: ListBinding,
): (() -> Any?) {
    override fun invoke(): Any? {
        return owner.contentBinding.readerConfig
    }
}
